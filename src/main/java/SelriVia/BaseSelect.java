package SelriVia;

/**
 * Runs a parsed SELECT over the Act-On tables: it checks and rewrites the query, binds its table
 * and loads its metadata, reads the rows through the query's source (or, for a query without a
 * table, evaluates its values), and keeps the result. A run of the same text as the last reuses
 * the last plan.
 */
public abstract class BaseSelect {

    /**
     * The query run.
     */
    protected SelectStatement query;
    /**
     * The connection's properties: QueryEngineMode, PageSize, DisableValidation.
     */
    protected ConnectionConfig options;
    /**
     * Whether the run is for the rows or the columns alone.
     */
    protected SelectMode mode;
    /**
     * Where the tables are read, with the features the connection switches on.
     */
    protected TableContext context;
    /**
     * The query's table once it is bound; null before, and for a query without a table.
     */
    protected QueryContext table;
    /**
     * The plan of the last rows read.
     */
    protected QueryPlan plan;
    /**
     * The result of the last run.
     */
    protected ResultCursor lastResult;
    /**
     * Values handed to the reading of the rows.
     */
    protected ObjectList<Parameter> parameters = new ObjectList<Parameter>();
    /**
     * 2 when the query is known to give no rows; else 0.
     */
    protected int state;

    /**
     * Runs the query in the context and gives its result: its columns and, unless the mode is
     * SchemaOnly, its rows.
     */
    public ResultCursor execute(TableContext context, SelectStatement query, SelectMode mode) throws Exception {
        this.context = context;
        this.options = context.getConnection();
        this.mode = mode;
        // Reset so that a finding of no rows from an earlier run does not carry over.
        this.state = 0;
        setQuery(query);
        runDirect();
        return lastResult;
    }

    public void runDirect() throws Exception {
        checkQuery();
        runQuery();
    }

    /**
     * A query whose rows are read from a table source must name a table.
     */
    protected void checkQuery() throws ActonException {
        // A schema-only run may name no table, since it reads no rows.
        if (!mode.isSchemaOnly() && requiresTableSource() && query.getTable() == null) {
            throw ErrorFactory.create(ErrorCategory.SQL, 393220, "The query names no table.");
        }
    }

    /**
     * Rewrites the query, then gives no rows when it can have none, or its columns alone for a
     * schema-only run; else reads its rows.
     */
    protected void runQuery() throws Exception {
        preprocess();
        // A query known to give no rows skips both the metadata and the table binding.
        if (state != 2) {
            buildMetadata();
            // Set here even when resolveQuery was not called; null for a query without a table.
            table = query.getTable() == null ? null : query.getTable().resolve();
        }
        // Both cases give a result with columns but no rows, which is still kept as the last
        // result.
        if (state == 2 || mode.isSchemaOnly()) {
            lastResult = cacheResult(new ResultCursor(getOutputColumns()));
            return;
        }
        prepareRows();
        lastResult = cacheResult(fetchRows());
    }

    /**
     * Rewrites the query before it runs; true when it changed. The base has nothing to rewrite.
     */
    public boolean preprocess() throws Exception {
        return false;
    }

    /**
     * Binds the query's table when the connector defines it (its definition, read without a
     * request); the lists are bound with the dynamic metadata.
     */
    protected void resolveQuery(SelectStatement query) throws ActonException {
        TableReference ref = query.getTable();
        // Only a reference not yet bound is bound, and only when a definition named after the
        // table with ".rsd" exists. Otherwise table is whatever the reference already resolves to.
        if (ref != null && ref.resolve() == null && ActOnTableRegistry.getActOn().hasDefinition(ref.getTable() + ".rsd")) {
            ref.bind(context.findSchema(ref.getTable()));
        }
        table = ref == null ? null : ref.resolve();
    }

    /**
     * The base metadata: the columns of a table bound by its definition.
     */
    public void buildMetadata() throws Exception {
        TableReference ref = query.getTable();
        // Only a bound reference gets its columns here; an unbound one keeps the column set it
        // had.
        if (ref != null && ref.resolve() != null) {
            ref.setColumnSet(new ColumnSet(new SlotSource(context, null).getColumns(ref.getCatalog(), ref.getSchema(), ref.getTable(), null)));
        }
    }

    /**
     * Checks the columns before the rows are read.
     */
    protected abstract void prepareRows() throws Exception;

    /**
     * Reads the rows.
     */
    protected abstract ResultCursor fetchRows() throws Exception;

    /**
     * Whether the query is read from a table source.
     */
    public abstract boolean requiresTableSource();

    /**
     * Each column the query names must be one of its table's.
     */
    protected void validateColumns() throws ActonException {
        for (Item item : query.getColumns()) {
            // Only ColumnExpression items are checked; any other item, such as a *, passes as it
            // is.
            if (item instanceof ColumnExpression && query.findColumnSet(item.getName()) == null) {
                throw ErrorFactory.create(ErrorCategory.SQL, 393220, "The column '{0}' was not found in the table '{1}'.",
                    item.getName(), query.getTableName());
            }
        }
    }

    /**
     * Keeps the result as the last one.
     */
    protected ResultCursor cacheResult(ResultCursor crsr) throws Exception {
        lastResult = crsr;
        return crsr;
    }

    /**
     * The source the rows are read from: the table's, or for a query that needs no table source,
     * one that reads no table.
     */
    protected SourceNode getSource() {
        return requiresTableSource() ? new SlotSource(context, null) : new SourceNode(context, null);
    }

    /**
     * Rows asked of the API at a time: the PageSize property, else 100.
     */
    protected int getChunkSize() {
        return StringUtils.toInt(options.getProperty("PageSize"), 100);
    }

    protected ColumnInfo[] getOutputColumns() {
        return query.getFields().toArray(new ColumnInfo[0]);
    }

    /**
     * The metadata of the rows: the query's table, or for a query without one an empty table.
     */
    protected QueryContext getDataMetadata() {
        // Without a table, each call gives new, empty metadata.
        return table != null ? table : new QueryContext(new TableInfo(new ActonRow()), new ElementMapping[0]);
    }

    /**
     * The plan of the request: the rows must still meet the part of the query's WHERE that the
     * table's source does not take into its request to the API (FilterQueryBuilder).
     */
    protected QueryPlan createPlan(SourceNode from, PlanRequest request) throws ActonException {
        Condition filter = request.getQuery().getWhere();
        // Only a table source sends a filter to the API; any other source keeps the whole WHERE to
        // check on the rows.
        if (filter != null && from instanceof SlotSource) {
            // The builder checks the condition against the metadata from the request's
            // DataMetadata property.
            QueryContext schema = (QueryContext) request.getProperties().get("DataMetadata");
            FilterQueryBuilder builder = new FilterQueryBuilder(request.getQuery(), QueryType.SELECT, schema);
            builder.setViewInfo(schema);
            filter = getUnsent(builder, filter);
        }
        // The plan is case-sensitive only when QueryEngineMode is CaseSensitive, in any letter
        // case. Any other value gives a case-insensitive plan.
        boolean caseSensitive = StringUtils.equalsIgnoreCase("CaseSensitive", options.getProperty("QueryEngineMode"));
        return new QueryPlan(request, filter, caseSensitive);
    }

    /**
     * The part of the condition the builder does not take: of an AND, the parts of its sides; null
     * when it takes all.
     */
    private Condition getUnsent(FilterQueryBuilder builder, Condition filter) throws ActonException {
        // Only an AND is split, so each side can be sent on its own and the rest kept. For
        // example, in a AND b where the builder takes only a, the rows must still meet b. An OR or
        // any other condition is sent whole or kept whole.
        if (filter instanceof CompoundCondition && ((CompoundCondition) filter).getOperator() == LogicalOperator.And) {
            Condition left = getUnsent(builder, ((CompoundCondition) filter).getLeft());
            Condition right = getUnsent(builder, ((CompoundCondition) filter).getRight());
            // When neither side is left, this gives null: the API request covers the whole
            // condition.
            return left == null ? right : right == null ? left : new CompoundCondition(left, LogicalOperator.And, right);
        }
        // A condition the builder takes is not checked again on the rows.
        return builder.visitFilter(filter, LogicalOperator.Unknown) ? null : filter;
    }

    protected void setQuery(SelectStatement query) {
        this.query = query;
    }
}
