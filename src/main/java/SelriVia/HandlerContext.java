package SelriVia;

/**
 * What a row handler reads and writes: the source, its input mappings and its output.
 */
class HandlerContext {

    public Object source;
    public ElementMapping[] input;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public ElementMapping[] output;

    public HandlerContext(Object source, ElementMapping[] input) {
        this.source = source;
        this.input = input;
    }
}
