package SelriVia;

class IntMessage extends Message 
{
	private int version = 0;

	public void setVersion(int version) 
	{
		this.version = version;
	}

	public int getVersion() 
	{
		return version;
	}

	@Override
	public byte[] serialize() 
	{
		DataBuffer buf = new DataBuffer();
		buf.writeInt(version);
		setType(8);
		setPayload(buf.toByteArray());
		return super.serialize();
	}

	@Override
	public void deserialize(byte[] data) 
	{
		// The base message must be parsed first to provide the payload.
		super.deserialize(data);
		DataBuffer buf = new DataBuffer(getPayload());
		version = buf.readInt();
	}

}
