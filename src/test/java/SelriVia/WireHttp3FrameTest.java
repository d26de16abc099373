/*
 * Decodes HTTP/3 frames from hex, checks their toString text and accessors, and checks that encode
 * writes the same bytes back. The second test runs variable-length integers through a GOAWAY
 * frame's id.
 */
package SelriVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HexFormat;
import org.junit.Test;

public class WireHttp3FrameTest {
  private static byte[] hex(String s) {
    return HexFormat.of().parseHex(s);
  }

  @Test
  public void framesDecodeAndEncodeBack() {
    // PUSH_PROMISE: type 5, length 5, push id 300 (2-byte form), field section 0a0b0c
    PushPromiseFrame push = new PushPromiseFrame();
    push.decode(hex("0505412c0a0b0c"));
    assertEquals("[Http3.PushPromiseFrame] Length(5), PushId(300), EncodedFieldSection(0a0b0c)", push.toString());
    assertArrayEquals(hex("0a0b0c"), push.getEncodedFieldSection());
    assertArrayEquals(hex("0505412c0a0b0c"), push.encode());

    // GOAWAY: type 7, length 4, stream id 65536 (4-byte form)
    Http3GoawayFrame goaway = new Http3GoawayFrame();
    goaway.decode(hex("070480010000"));
    assertEquals("[Http3.Goaway] Length(4), PushId/StreamId(65536)", goaway.toString());
    assertArrayEquals(hex("070480010000"), goaway.encode());

    Http3Data data = new Http3Data();
    data.setData(hex("0102"));
    // The encoded frame puts type 00 and length 02 ahead of the two payload bytes.
    assertArrayEquals(hex("00020102"), data.encode());
    Http3Data back = new Http3Data();
    back.decode(hex("00020102"));
    assertArrayEquals(hex("0102"), back.getData());
    assertEquals("[Http3.Data] Length(2), Payload(0102)", back.toString());
  }

  @Test
  public void variableLengthIntegersUseTheShortestForm() {
    // RFC 9000, appendix A.1 examples, and a two-byte 37 that is written back in one byte
    String[][] cases = { { "c2197c5eff14e88c", "151288809941952652", "c2197c5eff14e88c" },
        { "9d7f3e7d", "494878333", "9d7f3e7d" }, { "7bbd", "15293", "7bbd" }, { "25", "37", "25" },
        { "4025", "37", "25" }, { "3f", "63", "3f" }, { "4040", "64", "4040" } };
    for (String[] c : cases) {
      Http3GoawayFrame goaway = new Http3GoawayFrame();
      // Wraps each integer as a GOAWAY frame: type 07, then a one-byte length equal to the
      // integer's byte count (hex length / 2), then the integer.
      goaway.decode(hex("07" + String.format("%02x", c[0].length() / 2) + c[0]));
      // The regex strips everything up to the last ", ", leaving only the id part of toString.
      assertEquals("PushId/StreamId(" + c[1] + ")", goaway.toString().replaceAll(".*, ", ""));
      // The third column is the expected re-encoding. "4025" decodes to 37 but must be written as
      // the one-byte "25", so the length byte drops from 02 to 01.
      assertArrayEquals(c[0], hex("07" + String.format("%02x", c[2].length() / 2) + c[2]), goaway.encode());
    }
  }
}
