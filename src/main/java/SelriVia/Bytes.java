package SelriVia;

/**
 * Shared byte array values.
 */
final class Bytes {
  /**
   * A zero-length array, shared by every user; it has no elements that could be changed.
   */
  public static final byte[] EMPTY = new byte[0];

  private Bytes() {
  }
}
