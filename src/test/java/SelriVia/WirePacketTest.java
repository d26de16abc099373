/*
 * Round-trips IntMessage and PagedPayload through serialize and deserialize. The cases are a
 * version value, an empty page, and a page built by hand from big-endian ints.
 */
package SelriVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import org.junit.Test;

public class WirePacketTest {
  @Test
  public void packetsSerializeAndDeserializeBack() {
    IntMessage message = new IntMessage();
    message.setVersion(42);
    byte[] bytes = message.serialize();
    // The serialized bytes must begin with the int 8 in ByteBuffer's big-endian order.
    assertEquals(8, ByteBuffer.wrap(bytes).getInt());
    IntMessage read = new IntMessage();
    read.deserialize(bytes);
    assertEquals(42, read.getVersion());

    PagedPayload empty = new PagedPayload();
    // A default PagedPayload round-trips to page index 0 and a null payload, not an empty array.
    empty.deserialize(new PagedPayload().serialize());
    assertEquals(0, empty.getPageIndex());
    assertNull(empty.getPayload());

    // A page as sent by the other side: type 7, page 3 of size 50, three payload bytes
    byte[] sent = ByteBuffer.allocate(15).putInt(7).putInt(3).putInt(50).put(new byte[] { 1, 2, 3 }).array();
    PagedPayload page = new PagedPayload();
    page.deserialize(sent);
    assertEquals(3, page.getPageIndex());
    assertEquals(50, page.getPageSize());
    assertArrayEquals(new byte[] { 1, 2, 3 }, page.getPayload());
    // Serializing the decoded page must reproduce the received bytes exactly.
    assertArrayEquals(sent, page.serialize());
  }
}
