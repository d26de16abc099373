package SelriVia;

/**
 * A frame that encodes to its bytes on the wire and decodes from them.
 */
public interface Frame {
  byte[] encode();

  /**
   * Reads the fields back from bytes laid out as encode writes them.
   */
  void decode(byte[] data);
}
