package SelriVia;

/**
 * A connection that written bytes go out on.
 */
public interface Channel
{
  /**
   * Sends at once whatever was written and is still held.
   */
  void flush();
}
