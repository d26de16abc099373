package SelriVia;

/**
 * A node of the schema tree.
 */
abstract class SchemaNode {

    /**
     * Subclasses supply all five accessors; this class keeps no state of its own.
     */
    public abstract String getCode();

    public abstract String getName();

    public abstract int getKind();

    public abstract SchemaNode getContext();

    public abstract SchemaNode getRoot();
}
