package SelriVia;

/**
 * A table a statement reads: its name as written, the table it is bound to once resolved, and the
 * columns its metadata gives.
 */
public class TableReference extends ParsedName {

    private QueryContext bound;

    private ColumnSet columnSet;

    /**
     * Only the three name parts are copied. The bound table and column set start as null until
     * bind and setColumnSet.
     */
    public TableReference(ParsedName name) {
        catalog = name.catalog;
        schema = name.schema;
        table = name.table;
    }

    /**
     * The table the name is bound to, or null before it is resolved.
     */
    public QueryContext resolve() {
        return bound;
    }

    /**
     * Rebinding replaces the previous table.
     */
    public void bind(QueryContext table) {
        bound = table;
    }

    /**
     * The table's columns as its metadata gives them, or null before it is loaded.
     */
    public ColumnSet getColumnSet() {
        return columnSet;
    }

    public void setColumnSet(ColumnSet columnSet) {
        this.columnSet = columnSet;
    }
}
