package SelriVia;

import java.util.Hashtable;

/**
 * The data rows a source reads to learn its columns' types, kept as stats by column name.
 */
public class RowData {

    private Hashtable<String, ColumnStats> columnStats = new Hashtable<String, ColumnStats>();

    public void put(String column, String value) {
        // The first value of a column creates its stats; later values add to them.
        columnStats.computeIfAbsent(column, c -> new ColumnStats()).add(value);
    }

    public Hashtable<String, ColumnStats> getColumnStats() {
        return columnStats;
    }
}
