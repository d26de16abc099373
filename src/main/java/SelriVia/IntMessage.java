/*
 * Packet whose body is a single int version; serialize always stamps type 8, and deserialize reads
 * the int after the base class has parsed the body.
 */
package SelriVia;

class IntMessage extends Packet 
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
		PacketBuffer buf = new PacketBuffer();
		buf.writeInt(version);
		setType(8);
		setBody(buf.toByteArray());
		return super.serialize();
	}

	@Override
	public void deserialize(byte[] data) 
	{
		super.deserialize(data);
		PacketBuffer buf = new PacketBuffer(getBody());
		version = buf.readInt();
	}

}
