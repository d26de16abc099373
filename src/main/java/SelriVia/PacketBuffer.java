package SelriVia;

import java.nio.ByteBuffer;

/**
 * The bytes of a packet, with big-endian ints.
 */
class PacketBuffer extends FrameBuffer {
    public PacketBuffer() {
    }

    public PacketBuffer(byte[] data) {
        super(data);
    }

    public void writeInt(int value) {
        // Big-endian, ByteBuffer's default order: 1 is written as 00 00 00 01.
        writeBytes(ByteBuffer.allocate(Integer.BYTES).putInt(value).array());
    }

    public int readInt() {
        return ByteBuffer.wrap(readBytes(Integer.BYTES)).getInt();
    }

    /**
     * Reads all the bytes left.
     */
    public byte[] readBytes() {
        // The packet body has no length, so it takes what is left.
        return readBytes(remaining());
    }
}
