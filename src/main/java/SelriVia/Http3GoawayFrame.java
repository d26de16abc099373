/*
 * HTTP/3 GOAWAY frame of type 7 whose payload is one variable-length integer, the stream or push
 * id; encodePayload writes it, decodePayload reads it back, and streamId stays -1 until decoded.
 */
package SelriVia;

class Http3GoawayFrame extends Http3FrameBase {
	private long streamId = -1;

	public Http3GoawayFrame() {
		this.type = 7;
	}

	@Override
	protected void encodePayload() {
		FrameBuffer fw = new FrameBuffer();

		fw.writeVarInt(streamId);
		this.setPayload(fw.toByteArray());
	}

	@Override
	protected void decodePayload() {
		FrameBuffer fr = new FrameBuffer(this.payload);
		streamId = fr.readVarInt();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("[Http3.Goaway] Length(" + this.payload.length + "), PushId/StreamId(" + streamId + ")");
		return sb.toString();
	}
	
}
