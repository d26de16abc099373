/*
 * Schema node standing for a table's index, with code "IX" and kind 3. It takes its name from the
 * owning table, which serves as both its context and its root.
 */
package SelriVia;

/**
 * This intermediate node represents the index itself.
 */
class IxNode extends SchemaNode {

    private TableNode    owner;

    public IxNode(TableNode t) {
        owner = t;
    }

    @Override
    public String getCode() {
        return "IX";
    }

    @Override
    public String getName() {
        return owner.getTableName();
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public TableNode getContext() {
        return owner;
    }

    @Override
    public TableNode getRoot() {
        return owner;
    }

}
