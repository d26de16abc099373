/*
 * HTTP/3 push promise frame of type 0x5 whose payload is a variable-length push ID followed by the
 * encoded field section. encodePayload writes those two fields and decodePayload reads them back,
 * taking every byte after the ID as the field section. toString prints the payload length, the ID
 * and the section in hex.
 */
package SelriVia;

import java.util.HexFormat;

class PushPromiseFrame extends Http3FrameBase
{
    private long pushId;
    private byte[] encodedFieldSection;

    public PushPromiseFrame()
    {
        // Until the frame is set or decoded, the push ID is -1 and the field section is empty.
        this.pushId = -1;
        this.encodedFieldSection = Bytes.EMPTY;
        this.type = 0x5;
    }

    public byte[] getEncodedFieldSection()
    {
        return this.encodedFieldSection;
    }

    @Override
    protected void encodePayload()
    {
        FrameBuffer fw = new FrameBuffer();
        fw.writeVarInt(this.pushId);
        fw.writeBytes(this.encodedFieldSection);

        setPayload(fw.toByteArray());
    }

    @Override
    protected void decodePayload()
    {
        FrameBuffer fr = new FrameBuffer(this.payload);
        this.pushId = fr.readVarInt();
        // The field section has no length of its own; it runs to the end of the payload.
        this.encodedFieldSection = fr.readBytes(fr.remaining());
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("[Http3.PushPromiseFrame]");
        sb.append(" Length" + "(" + this.payload.length + ")");
        sb.append(", PushId(" + this.pushId + ")");
        sb.append(", EncodedFieldSection(" + HexFormat.of().formatHex(this.encodedFieldSection) + ")");

        return sb.toString();
    }
}
