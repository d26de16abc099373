package SelriVia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

/**
 * Select class that takes advantage of dynamic metadata like dependent columns.
 */
public class MetadataAwareSelect extends BaseSelect {
    /**
     * A plain spec with no union is checked and run here; a union runs its sources; anything else
     * falls back to the base class.
     */
    @Override
    public void runDirect() throws Exception {
        if(query.getSpec() != null && query.getUnion() == null) {
            if (!options.isValidationDisabled())
                checkQuery();
            runQuery();
        } else if (query.getUnion() != null) {
            lastResult = cacheResult(runUnion(query.getUnion()));
        } else {
            super.runDirect();
        }
    }

    /**
     * Runs each source of the union as a query of its own. The result has the left's columns, and
     * the right's rows follow the left's, their values taken by column position; UNION keeps one
     * of each equal row, UNION ALL keeps them all.
     */
    private ResultCursor runUnion(UnionView union) throws Exception {
        ResultCursor left = new MetadataAwareSelect().execute(context, (SelectStatement) union.getLeftSource(), mode);
        ResultCursor right = new MetadataAwareSelect().execute(context, (SelectStatement) union.getRightSource(), mode);
        ColumnInfo[] columns = left.getColumns();
        if (columns.length != right.getColumns().length) {
            throw ErrorFactory.create(ErrorCategory.SQL, 393220, "SQL column count does not match.");
        }
        ResultCursor result = new ResultCursor(columns);
        HashSet<List<String>> kept = new HashSet<List<String>>();
        for (ResultCursor source : new ResultCursor[] { left, right }) {
            for (ActonRow row : source.getRows()) {
                List<String> values = new ArrayList<String>();
                for (ColumnInfo column : source.getColumns()) {
                    values.add(row.get(column.getText()));
                }
                if (union.getMode() == UnionMode.All || kept.add(values)) {
                    ActonRow out = new ActonRow();
                    for (int i = 0; i < columns.length; i++) {
                        out.set(columns[i].getText(), values.get(i));
                    }
                    result.getRows().add(out);
                }
            }
        }
        return result;
    }

    /**
     * Validates the columns unless validation is disabled.
     */
    @Override
    protected void prepareRows() throws Exception{
        if(!options.isValidationDisabled()){
			validateColumns();
		}
    }

    /** Builds the metadata.
     */
    @Override
    public void buildMetadata() throws Exception{
        super.buildMetadata();
        
        // Schema-only runs stop after the base metadata, so no dynamic or related metadata is
        // loaded.
        if (mode.isSchemaOnly())
            return;
        
        // Dynamic and related metadata are loaded only when the query has a spec, grouping,
        // ordering, having, joins or an offset.
        if(!(query.getSpec() != null || query.getGroupBy() != null || query.getSortFields() != null || query.getHaving() != null || query.getJoins() != null || query.getOffset() != null)){
            return;
        }

        // dynamic metadata must be loaded before the related metadata below
        new DynamicMetadataLoader(context).load(query);
        
        // populate related objects with metadata
        SourceNode from = getSource();
        // Maps relation name to its slot columns and is handed to the related loader; it stays
        // empty when no slot source is found or lookup fails.
        Hashtable slotCache = new Hashtable();
        while(from != null){
            if(from instanceof SlotSource) {
                try{
                    // Only the first slot source in the chain is used, and any failure while
                    // reading its columns leaves the cache partly filled instead of failing the
                    // build.
                    SlotSource fromSlot = new SlotSource(context,null);
                    ObjectList<TableReference> related = QueryUtil.getRelations(query.getTable());
                    if(related != null){
                        for(TableReference rel: related){
                            ColumnInfo[] slotCols = fromSlot.getColumns(rel.getCatalog(),rel.getSchema(),rel.getTable(), null);
                            if(slotCols != null){
                                slotCache.put(rel.getTable(), new ColumnSet(slotCols));
                            }
                        }
                    }
                } catch (Exception ex){
                    // ignore
                }
                break;
            }

            from = from.getNext();
        }

        new RelatedMetadataLoader(context,slotCache).load(query);

    }
    
    /**
     * The tracker gets the cached cursor returned by the base class, not the raw cursor passed in.
     */
    @Override
    protected ResultCursor cacheResult(ResultCursor crsr) throws Exception {
        ResultCursor ret = super.cacheResult(crsr);
		// track actual result set object
        context.getResultTracker().track(table, query, ret);
        return ret;
    }

    @Override
    protected ResultCursor fetchRows() throws Exception {
        int chunkSize = getChunkSize();

        SourceNode from = getSource();

        // An existing plan is reused only if a result was already fetched and its query text
        // matches the current one exactly (literals keep their case); otherwise a new plan is built.
        if (plan != null
                && lastResult != null
                && Objects.equals(plan.getRequest().getQuery().getText(), query.getText())) {
            return from.fetch(plan, parameters, chunkSize);
        }

        PlanRequest planRequest = new PlanRequest(
                query, getOutputColumns(), null, null);
        Hashtable props = new Hashtable();
        // The data metadata goes to plan creation through the request properties under the key
        // "DataMetadata".
        props.put("DataMetadata", getDataMetadata());
        planRequest.setProperties(props);
        plan = createPlan(from, planRequest);
        return from.fetch(plan, parameters, chunkSize);
    }
    
    /**
     * Optimize the query before it is evaluated.
     */
    @Override
    public boolean preprocess() throws Exception{

        boolean dirty = false;
        // Kept to detect whether resolving or expanding replaced the from clause, which then
        // forces column revalidation.
        TableReference origFrom = query.getTable();

        resolveQuery(query);

        
        // Asterisk expansion needs a named, non-procedure table, the feature enabled, and a run
        // that is not schema-only.
        boolean expandAsteriskColumnEnabled = table != null
                && !StringUtils.isNullOrEmpty(table.getName())
                && !table.isProcedure()
                && context.isEnabled(Feature.ExpandAsteriskColumn, false)
                && !mode.isSchemaOnly();
        if (expandAsteriskColumnEnabled) {
            SelectStatement cloned = AsteriskExpander.expand(
                    query,
                    this);
            if (!cloned.equals(query)) {
                dirty = true;
                setQuery(cloned);
            }
        }
        
        // Case-sensitive evaluation applies only when QueryEngineMode equals "CaseSensitive",
        // ignoring case.
        boolean caseSensitive = StringUtils.equalsIgnoreCase("CaseSensitive",
                options.getProperty("QueryEngineMode"));
        if (canEvaluateCriteria(caseSensitive)) {
            // evaluate the constant expression
            Value c = QueryUtil.evaluate(query.getSpec().getWhere(),caseSensitive);
            // A constant false criterion sets state 2; a constant true one is dropped and the
            // query marked changed. Non-boolean results leave the criterion alone.
            if(c.getType() == ValueType.BOOLEAN){
                if (!c.asBoolean(true)){
                    state = 2;
                }
                else{
                    // the always-true branch removes the entire criterion
                    query.getSpec().setWhere(null);
                    setQuery(query);
                    dirty = true;
                }
            }
        }
        
        // A limit of 0 also sets state 2, the same as a false criterion.
        if (query.getSpec() != null && query.getSpec().getLimit() == 0) {
            state = 2;
        }
        if (origFrom != query.getTable()) {
            dirty = true;
            validateColumns();
        }
        // Non-short-circuit OR so the base preprocess always runs.
        return dirty | super.preprocess();
    }

    @Override
    public boolean requiresTableSource() {
        // Without the no-table feature, a non-schema-only spec with no table or a dual table needs
        // no table source.
        boolean supportDualQuery = context.isEnabled(Feature.SupportNoTableQuery,
                false);
        if (!mode.isSchemaOnly() && !supportDualQuery) {
            if (query.getSpec() != null) {
                if (query.getSpec().getTable() == null
                        || QueryUtil.isDualTable(query.getSpec().getTable().getTable())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Criteria are folded only when the feature allows it (on by default), a criterion exists, the
     * table does not resolve to a procedure, and every part can be evaluated.
     */
    private boolean canEvaluateCriteria(boolean caseSensitive) {
        if (!context.isEnabled(Feature.AllowEvaluateCriteria, true)) {
            return false;
        }

        SelectStatement spec = this.query.getSpec();
        if (spec == null || spec.getWhere() == null) {
            return false;
        }

        if (spec.getTable() != null) {
            if (spec.getTable().resolve() != null
                    && spec.getTable().resolve().isProcedure()) {
                return false;
            }
        }

        if (!QueryUtil.canEvaluate(spec.getWhere(),caseSensitive)) {
            return false;
        }

        return true;
    }
    
}
