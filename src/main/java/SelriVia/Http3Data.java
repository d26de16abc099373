/*
 * HTTP/3 DATA frame, type 0 in the standard frame table, whose payload is the raw body bytes.
 * toString prints the length and a hex dump of the payload.
 */
package SelriVia;

import java.util.HexFormat;

class Http3Data extends Http3FrameBase {
  public Http3Data() {
    type = 0L;
  }

  public byte[] getData() {
    return payload;
  }

  public void setData(byte[] data) {
    setPayload(data);
  }

  @Override
  public String toString() {
    StringBuilder bufDataFrame = new StringBuilder();
    bufDataFrame.append("[Http3.Data]").
            append(" Length(").append(payload.length).append("),").
            append(" Payload(").append(HexFormat.of().formatHex(payload)).append(")");
    return bufDataFrame.toString();
  }
}
