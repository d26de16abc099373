package SelriVia;

/**
 * Class providing the headers of the paged packets, and access to the payload
 */
class PagedPayload extends Packet {
    private int pageIndex = 0;
    private int pageSize = 0;
    private byte[] payload = null;

    /**
     * Accessor for the page index
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Accessor for the page size
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Accessor for the page payload. Can be null
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Returns the data packet responsible for initialising the payload object
     * 
     * @return the data packet responsible for initialising the payload
     *         object
     */
    @Override
    public byte[] serialize() {
        // Body layout: page index, page size, then the optional payload bytes, which run to the
        // end of the body.
        PacketBuffer buffer = new PacketBuffer();
        buffer.writeInt(pageIndex);
        buffer.writeInt(pageSize);
        if (payload != null)
            buffer.writeBytes(payload);
        // Set the payload type
        setType(7);
        setBody(buffer.toByteArray());
        return super.serialize();
    }

    /**
     * Deserialises the supplied data packet into a PagedPayload payload
     * object
     * 
     * @param packet
     *            the data packet to deserialise into a payload object
     */
    @Override
    public void deserialize(byte[] packet) {
        super.deserialize(packet);
        PacketBuffer buffer = new PacketBuffer(getBody());
        pageIndex = buffer.readInt();
        pageSize = buffer.readInt();
        // With no bytes after the two ints, payload stays null.
        if (buffer.remaining() > 0)
            payload = buffer.readBytes();
    }
}
