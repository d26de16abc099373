package SelriVia;

/**
 * The source of an Act-On table: its rows are read through the API (RowFiller.readTable), and its
 * columns are those of its definition or, for a list, those the list has at run time.
 */
public class SlotSource extends SourceNode {

    public SlotSource(TableContext context, SourceNode next) {
        super(context, next);
    }

    /**
     * The table's columns, each with its mapping; only the one named columnName unless that is null.
     */
    public ColumnInfo[] getColumns(String catalog, String schema, String table, String columnName) throws ActonException {
        ObjectList<ColumnInfo> columns = new ObjectList<ColumnInfo>();
        // The columns come from the mappings of the schema found for the table. The name match
        // ignores case.
        for (ElementMapping mapping : context.findSchema(table).getMappings()) {
            if (columnName == null || StringUtils.equalsIgnoreCase(columnName, mapping.getName())) {
                columns.add(ColumnSet.column(mapping, mapping.getName()));
            }
        }
        return columns.toArray(new ColumnInfo[0]);
    }

    /**
     * Reads the rows of the plan's query, chunkSize rows a page. When the rows must still meet a
     * filter they are read with all their columns, those the filter compares among them.
     */
    @Override
    public ResultCursor fetch(QueryPlan plan, ObjectList<Parameter> parameters, int chunkSize) throws ActonException {
        SelectStatement query = plan.getRequest().getQuery();
        ActonRequest request = context.newRequest();
        // The page size is the chunk size, so each page asks for chunkSize rows.
        request.set("pagesize", String.valueOf(chunkSize));
        for (Parameter parameter : parameters) {
            request.set(parameter.name, parameter.value);
        }
        if (plan.getFilter() != null) {
            // The plan's query is cloned so that it stays as it was. Its columns are swapped for *
            // so every column the filter compares is read.
            query = (SelectStatement) query.clone();
            query.setColumns(new ObjectList<Item>());
            query.getColumns().add(new WildcardItem());
        }
        RowFiller.readTable(request, query);
        // The plan, not the API read, applies the filter to the rows.
        return plan.apply(request.getRows());
    }
}
