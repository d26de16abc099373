/*
 * Holds the parts of a select: the table reference, a WHERE item, an ORDER BY item, column
 * conditions and the table name. Every field is final and set only in the constructor, and
 * getColumns returns the array itself, not a copy.
 */
package SelriVia;

public class SelectSpec {
    private final TableReference table;
    private final Item whereClause;
    private final Item orderBy;
    private final Condition[] columns;
    private final String tableName;

    public SelectSpec(
        TableReference table,
        Item whereClause,
        Item orderBy,
        Condition[] columns,
        String tableName
    ) {
        this.table = table;
        this.whereClause = whereClause;
        this.orderBy = orderBy;
        this.columns = columns;
        this.tableName = tableName;
    }

    public String getTableName() {
        return this.tableName;
    }

    public TableReference getTable() {
        return this.table;
    }

    public Item getWhereClause() {
        return this.whereClause;
    }

    public Item getOrderBy() {
        return this.orderBy;
    }

    public Condition[] getColumns() {
        return this.columns;
    }

}
