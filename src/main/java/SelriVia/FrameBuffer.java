package SelriVia;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The bytes of a frame: written in order and taken as one array, or read back from an array, with
 * QUIC variable-length integers (RFC 9000, section 16).
 */
class FrameBuffer {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  private final ByteBuffer in;

  public FrameBuffer() {
    // A buffer for writing only; there is nothing to read.
    this(Bytes.EMPTY);
  }

  public FrameBuffer(byte[] data) {
    in = ByteBuffer.wrap(data);
  }

  /**
   * Writes the value in the shortest of the 1, 2, 4 and 8 byte forms, whose two top bits give the
   * form.
   */
  public void writeVarInt(long value) {
    // E.g. 300 is at least 0x40 and below 0x4000, so it takes 2 bytes.
    int size = value < 0x40 ? 1 : value < 0x4000 ? 2 : value < 0x40000000 ? 4 : 8;
    // The log2 of the size, 0 to 3, goes in the top two bits: 300 in 2 bytes becomes 0x412C.
    long prefixed = value | (long) Integer.numberOfTrailingZeros(size) << (8 * size - 2);
    // Most significant byte first.
    for (int i = size - 1; i >= 0; i--) {
      out.write((int) (prefixed >>> (8 * i)));
    }
  }

  public long readVarInt() {
    int first = in.get() & 0xff;
    long value = first & 0x3f;
    // The top two bits give 1, 2, 4 or 8 bytes in all; the low six bits of the first byte lead the
    // value.
    for (int i = (1 << (first >> 6)) - 1; i > 0; i--) {
      value = value << 8 | (in.get() & 0xff);
    }
    return value;
  }

  public void writeBytes(byte[] data) {
    out.writeBytes(data);
  }

  public byte[] readBytes(int length) {
    byte[] data = new byte[length];
    in.get(data);
    return data;
  }

  public int remaining() {
    return in.remaining();
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}
