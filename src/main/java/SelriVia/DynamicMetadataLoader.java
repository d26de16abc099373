package SelriVia;

/**
 * Loads the metadata known only at run time: a table without a definition is one of the account's
 * lists (List_, Segment_, _Score), found by list discovery, with the columns the list has
 * (ActonListTable).
 */
public class DynamicMetadataLoader {

    private final TableContext context;

    public DynamicMetadataLoader(TableContext context) {
        this.context = context;
    }

    /**
     * Binds the query's table, when it is not bound yet, to the list of its name.
     */
    public void load(SelectStatement query) throws ActonException {
        TableReference table = query.getTable();
        // Only a table not bound yet is looked up; the dual table stays unbound, and a query with
        // no table is left as it is.
        if (table != null && table.resolve() == null && !QueryUtil.isDualTable(table.getTable())) {
            table.bind(context.findSchema(table.getTable()));
        }
    }
}
