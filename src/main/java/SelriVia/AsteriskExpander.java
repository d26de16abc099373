package SelriVia;

/**
 * Rewrites SELECT * to the columns of the select's table, by name.
 */
public final class AsteriskExpander {

    private AsteriskExpander() {
    }

    /**
     * A copy of the query with each * replaced by the table's columns; the query itself when it
     * has no *.
     */
    public static SelectStatement expand(SelectStatement query, BaseSelect select) {
        ObjectList<Item> columns = new ObjectList<Item>();
        for (Item item : query.getColumns()) {
            if (!(item instanceof WildcardItem)) {
                columns.add(item);
                continue;
            }
            // The columns follow the table's mapping order. A * listed twice adds them twice.
            for (ElementMapping mapping : select.table.getMappings()) {
                columns.add(new ColumnExpression(mapping.getName()));
            }
        }
        // When the lists match, the query itself is returned, not a clone.
        if (columns.equals(query.getColumns())) {
            return query;
        }
        // The clone gets the new columns, so the given query keeps its *.
        SelectStatement expanded = (SelectStatement) query.clone();
        expanded.setColumns(columns);
        return expanded;
    }
}
