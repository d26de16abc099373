package SelriVia;

import java.nio.ByteBuffer;

/**
 * An HTTP/2 WINDOW_UPDATE frame (RFC 9113, section 6.9) for the whole connection, on stream 0.
 */
class WindowUpdateFrame
{
  private int increment = 0;
  
  /**
   * Sets the window size increment, the one value the frame carries.
   */
  public void setIncrement(int increment) {
    this.increment = increment;
  }
  
  public byte[] serialize() {
    // The increment is written big-endian into the four-byte payload; 8 is the WINDOW_UPDATE frame
    // type, and 0 is the connection stream.
    return Http2Stream.frame(8, 0, 0, ByteBuffer.allocate(4).putInt(increment).array());
  }
  
  public String getDescription() {
    return "WindowSizeIncrement=" + increment;
  }
}
