package SelriVia;

/**
 * A source of rows in a query, such as a SELECT or the union of two sources: its fields (the
 * columns it gives), the columns it reads and the order of its rows.
 */
public abstract class TableSource extends SqlStatement {

    protected ObjectList<ColumnInfo> fields = new ObjectList<ColumnInfo>();

    private ObjectList<SortField> sortFields;

    /**
     * A source made in a context (a union) rather than parsed; nothing reads the context.
     */
    protected TableSource(TableContext context) {
        // No parent is given, and the context argument is not kept.
        super(null);
    }

    protected TableSource(ParseContext parent) {
        super(parent);
    }

    public ObjectList<ColumnInfo> getFields() {
        return fields;
    }

    /**
     * The columns the source reads; null when they are not known.
     */
    public abstract ColumnSet getColumnSet();

    /**
     * The column set that holds the column (any case), or null.
     */
    public ColumnSet findColumnSet(String name) {
        ColumnSet columnSet = getColumnSet();
        // Only this source's own set is checked. A source whose column set is unknown finds no
        // column.
        return columnSet != null && columnSet.get(name) != null ? columnSet : null;
    }

    /**
     * The expressions among its columns (all but *).
     */
    public ObjectList<Expression> getExpressions() {
        ObjectList<Expression> expressions = new ObjectList<Expression>();
        // A WildcardItem is not an Expression, so SELECT * gives an empty list.
        for (Item item : getColumns()) {
            if (item instanceof Expression) {
                expressions.add((Expression) item);
            }
        }
        return expressions;
    }

    public void setSortFields(ObjectList<SortField> sortList) {
        sortFields = sortList;
    }

    /**
     * The fields the rows are sorted by; null when the order is not given.
     */
    public ObjectList<SortField> getSortFields() {
        return sortFields;
    }

    @Override
    protected void copyFrom(SqlStatement orig) {
        super.copyFrom(orig);
        TableSource source = (TableSource) orig;
        // fields is cloned but sortFields is assigned, so the copy and the original share one sort
        // list.
        fields = (ObjectList<ColumnInfo>) source.fields.clone();
        sortFields = source.sortFields;
    }
}
