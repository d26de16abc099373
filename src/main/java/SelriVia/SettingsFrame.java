/*
 * Encodes two settings as a 12-byte payload, each a 2-byte identifier followed by a 4-byte value,
 * and hands it to Http2Stream.frame; getDescription reports the same two values as text.
 */
package SelriVia;

import java.nio.ByteBuffer;

/**
 * The HTTP/2 SETTINGS frame (RFC 9113, section 6.5) a client sends first, on stream 0.
 */
class SettingsFrame
{
  /**
   * Both values start at 0, and serialize always sends both, so a value never set goes out as 0.
   */
  private int maxConcurrentStreams = 0;
  
  private int initialWindowSize = 0;
  
  public void setMaxConcurrentStreams(int maxConcurrentStreams) {
    this.maxConcurrentStreams = maxConcurrentStreams;
  }
  
  public void setInitialWindowSize(int initialWindowSize) {
    this.initialWindowSize = initialWindowSize;
  }
  
  public byte[] serialize() {
    // SETTINGS_MAX_CONCURRENT_STREAMS (0x3) and SETTINGS_INITIAL_WINDOW_SIZE (0x4)
    byte[] payload = ByteBuffer.allocate(12).putShort((short) 3).putInt(maxConcurrentStreams)
        .putShort((short) 4).putInt(initialWindowSize).array();
    return Http2Stream.frame(4, 0, 0, payload);
  }
  
  public String getDescription() {
    return "MaxConcurrentStreams=" + maxConcurrentStreams + ", InitialWindowSize=" + initialWindowSize;
  }
}
