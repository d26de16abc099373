package SelriVia;

/**
 * A column the rows are sorted by.
 */
public class SortField extends ColumnExpression {

    public SortField(String name) {
        // Holds only the column name; no sort direction is kept here.
        super(name);
    }
}
