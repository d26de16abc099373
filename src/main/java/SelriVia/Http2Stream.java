package SelriVia;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

/**
 * One outgoing stream of an HTTP/2 session: writes its HEADERS, DATA and RST_STREAM frames
 * (RFC 9113) through the session, on the session's connection.
 */
class Http2Stream
{
  private final Http2Session session;
  
  private int streamId = 0;
  
  Http2Stream(Http2Session session) {
    this.session = session;
  }
  
  public void setStreamId(int streamId) {
    this.streamId = streamId;
  }
  
  public Http2Channel getChannel() {
    return session.getChannel();
  }
  
  /**
   * Sends the header fields, each a String[] {name, value}, in one HEADERS frame whose block holds
   * literal fields without indexing (RFC 7541, section 6.2.2).
   */
  public void sendHeaders(Vector header, boolean eos) {
    ByteArrayOutputStream block = new ByteArrayOutputStream();
    for (Object field : header) {
      // 0x00 starts a literal field without indexing and with a new name; the name and value
      // strings follow.
      block.write(0);
      // HTTP/2 needs lowercase field names; Locale.ROOT keeps the lowering the same whatever the
      // default locale.
      writeString(block, ((String[]) field)[0].toLowerCase(Locale.ROOT));
      writeString(block, ((String[]) field)[1]);
    }
    // END_HEADERS, and END_STREAM when asked
    send(1, eos ? 5 : 4, block.toByteArray());
  }
  
  /**
   * Sends the bytes in DATA frames of at most the session's frame size; the last one ends the
   * stream when asked.
   */
  public void writeData(byte[] databytes, int offset, int data_len, boolean eos) {
    // do-while: a length of 0 still sends one empty DATA frame, which can carry END_STREAM.
    do {
      // No DATA frame is longer than the session's frame size; e.g. 40000 bytes at 16384 go as
      // 16384, 16384 and 7232.
      int len = Math.min(data_len, session.getMaxFrameSize());
      // END_STREAM (0x1) is set only on the chunk that holds all that is left.
      send(0, (eos && len == data_len) ? 1 : 0, Arrays.copyOfRange(databytes, offset, offset + len));
      offset += len;
      data_len -= len;
    } while (data_len > 0);
  }
  
  /**
   * Sends the first len bytes of a frame's data handed to the session.
   */
  public void handleFrame(byte[] data, int len, boolean eos) {
    writeData(data, 0, len, eos);
  }
  
  public void flush() {
    getChannel().flush();
  }
  
  /**
   * Cancels the stream: RST_STREAM with error code CANCEL (0x8).
   */
  public void onTimeout() {
    // Type 3 is RST_STREAM; its payload is the 4-byte error code.
    send(3, 0, ByteBuffer.allocate(4).putInt(8).array());
  }
  
  private void send(int type, int flags, byte[] payload) {
    byte[] frame = frame(type, flags, streamId, payload);
    session.writeRaw(frame, 0, frame.length, 1);
  }
  
  /**
   * Builds an HTTP/2 frame (RFC 9113, section 4.1): 24-bit length, type, flags, stream id, payload.
   */
  static byte[] frame(int type, int flags, int streamId, byte[] payload) {
    // The first int holds the length in its top 24 bits and the type in its low 8; e.g. length 10
    // and type 1 give 0x00000A01.
    return ByteBuffer.allocate(9 + payload.length).putInt(payload.length << 8 | type).put((byte) flags)
        .putInt(streamId).put(payload).array();
  }
  
  /**
   * Writes a string literal without Huffman coding: its length as a 7-bit prefix integer (RFC 7541,
   * section 5.1), then its bytes.
   */
  private static void writeString(ByteArrayOutputStream out, String text) {
    byte[] data = text.getBytes(StandardCharsets.UTF_8);
    int len = data.length;
    // A length below 127 fits the 7-bit prefix; the H bit (0x80) stays clear, meaning no Huffman
    // coding.
    if (len < 127) {
      out.write(len);
    } else {
      // 127 fills the prefix; the rest follows in 7-bit groups, low group first, with 0x80 on all
      // but the last byte. E.g. 300 gives 127, 173 (0x80 | 45) and 1.
      out.write(127);
      for (len -= 127; len >= 128; len >>>= 7) {
        out.write(len & 127 | 128);
      }
      out.write(len);
    }
    out.writeBytes(data);
  }
}
