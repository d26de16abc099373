package SelriVia;

/**
 * A table of the account as its metadata row describes it: TableName, TableType (TABLE or VIEW)
 * and properties such as OTHER:VIEWID.
 */
public class TableInfo {

    protected ActonRow row;

    public TableInfo(ActonRow row) {
        this.row = row;
    }

    public String getProperty(String name) {
        // Returns whatever the metadata row holds under that name.
        return row.get(name);
    }

    public String getType() {
        return row.get("TableType");
    }

    public String getName() {
        return row.get("TableName");
    }

    /**
     * True for a stored procedure: a table the metadata types as a PROCEDURE.
     */
    public boolean isProcedure() {
        // Case does not matter, and a row without a TableType is not a procedure.
        return StringUtils.equalsIgnoreCase(getType(), "PROCEDURE");
    }
}
