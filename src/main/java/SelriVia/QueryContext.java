package SelriVia;

/**
 * A table as the queries on it see it: its properties (TableInfo) and the mappings of its columns.
 * RowFiller.findSchema makes it for a table name.
 */
public class QueryContext extends TableInfo {

    private ElementMapping[] mappings;

    public QueryContext(TableInfo table, ElementMapping[] mappings) {
        super(table.row);
        this.mappings = mappings;
    }

    public ElementMapping[] getMappings() {
        return mappings;
    }

    /**
     * The mapping of the column (any case), or null.
     */
    public ElementMapping get(String name) {
        for (ElementMapping mapping : mappings) {
            if (StringUtils.equalsIgnoreCase(mapping.getName(), name)) {
                return mapping;
            }
        }
        return null;
    }
}
