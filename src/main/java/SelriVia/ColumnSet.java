package SelriVia;

/**
 * The columns of a table as its metadata gives them, each with its mapping and name.
 */
public class ColumnSet {

    private final ColumnInfo[] columns;

    public ColumnSet(ColumnInfo[] columns) {
        this.columns = columns;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    /**
     * The column of the name (any case), or null.
     */
    public ColumnInfo get(String name) {
        // First match wins, so of two columns whose names differ only in case, the earlier one is
        // returned.
        for (ColumnInfo column : columns) {
            if (StringUtils.equalsIgnoreCase(column.getText(), name)) {
                return column;
            }
        }
        return null;
    }

    /**
     * A column with its mapping (null when none) and name.
     */
    static ColumnInfo column(ElementMapping element, String name) {
        ColumnInfo column = new ColumnInfo();
        column.set(element, name);
        return column;
    }
}
