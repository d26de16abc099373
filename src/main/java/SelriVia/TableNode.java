package SelriVia;

/**
 * A table node of the schema tree.
 */
abstract class TableNode extends SchemaNode {

    /**
     * The name of the table the node stands for.
     */
    public abstract String getTableName();
}
