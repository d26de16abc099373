/*
 * Turns a type and body into bytes and back through PacketBuffer: serialize writes the type as
 * four big-endian bytes, then the body; deserialize reads them in that order.
 */
package SelriVia;

/**
 * A packet: its type as an int, then its body to the end.
 */
class Packet {
    private int type = 0;
    private byte[] body = Bytes.EMPTY;

    public void setType(int type) {
        this.type = type;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] serialize() {
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeInt(type);
        buffer.writeBytes(body);
        return buffer.toByteArray();
    }

    public void deserialize(byte[] packet) {
        PacketBuffer buffer = new PacketBuffer(packet);
        type = buffer.readInt();
        // Every byte after the type becomes the body, so a five-byte packet leaves a one-byte
        // body.
        body = buffer.readBytes();
    }
}
