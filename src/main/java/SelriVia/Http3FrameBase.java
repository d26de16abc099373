package SelriVia;

/**
 * Base of the HTTP/3 frames (RFC 9114, section 7.1): type, payload length and payload, the first
 * two as QUIC variable-length integers. Each frame fills its payload from its fields and back.
 */
abstract class Http3FrameBase implements Http3Frame {
  protected long type;

  protected byte[] payload;

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }

  /**
   * Writes the frame's fields into its payload; a frame without fields keeps the payload as set.
   */
  protected void encodePayload() {
  }

  /**
   * Reads the frame's fields from its payload.
   */
  protected void decodePayload() {
  }

  @Override
  public byte[] encode() {
    // Runs first, so the length written below is that of the freshly encoded fields.
    encodePayload();
    FrameBuffer fw = new FrameBuffer();
    fw.writeVarInt(type);
    // The payload must be set, by setPayload or encodePayload, before encode.
    fw.writeVarInt(payload.length);
    fw.writeBytes(payload);
    return fw.toByteArray();
  }

  @Override
  public void decode(byte[] data) {
    FrameBuffer fr = new FrameBuffer(data);
    type = fr.readVarInt();
    payload = fr.readBytes((int) fr.readVarInt());
    // The fields are read only once the payload has been taken from the data.
    decodePayload();
  }
}
