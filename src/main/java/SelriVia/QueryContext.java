package SelriVia;

/**
 * A table as the queries on it see it: its properties (TableInfo) and the mappings of its columns.
 * RowFiller.findSchema makes it for a table name.
 */
public class QueryContext extends TableInfo {

    private ElementMapping[] mappings;

    /**
     * The filters the table takes that are not columns of its rows (its definition's inputs).
     */
    private ElementMapping[] inputs;

    public QueryContext(TableInfo table, ElementMapping[] mappings) {
        // An empty array rather than null: get walks the inputs with no null check.
        this(table, mappings, new ElementMapping[0]);
    }

    public QueryContext(TableInfo table, ElementMapping[] mappings, ElementMapping[] inputs) {
        super(table.row);
        this.mappings = mappings;
        this.inputs = inputs;
    }

    public ElementMapping[] getMappings() {
        return mappings;
    }

    /**
     * The mapping of the column, else of the input (any case), or null.
     */
    public ElementMapping get(String name) {
        // Columns are searched before inputs, so a column hides an input of the same name; the
        // first match wins.
        for (ElementMapping[] list : new ElementMapping[][] { mappings, inputs }) {
            for (ElementMapping mapping : list) {
                if (StringUtils.equalsIgnoreCase(mapping.getName(), name)) {
                    return mapping;
                }
            }
        }
        return null;
    }
}
