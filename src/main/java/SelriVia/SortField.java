package SelriVia;

/**
 * A column the rows are sorted by, ascending or descending.
 */
public class SortField extends ColumnExpression {

    private final boolean descending;

    public SortField(String name, boolean descending) {
        super(name);
        this.descending = descending;
    }

    public boolean isDescending() {
        return descending;
    }
}
