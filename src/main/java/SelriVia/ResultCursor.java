package SelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a select: its columns and its rows, each row holding the columns' values in their
 * order under their names.
 */
public class ResultCursor {

    private final ColumnInfo[] columns;

    /**
     * Handed out live: QueryPlan.apply adds its rows straight into this list.
     */
    private final List<ActonRow> rows = new ArrayList<ActonRow>();

    public ResultCursor(ColumnInfo[] columns) {
        this.columns = columns;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    public List<ActonRow> getRows() {
        return rows;
    }
}
