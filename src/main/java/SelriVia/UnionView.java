package SelriVia;

/**
 * Represents a table source in a query combining a left and a right source.
 */
public class UnionView extends TableSource {
    /**
     * Sets the union mode
     */
    public void setMode(UnionMode newMode) {
        mode = newMode;
    }

    /**
     * @return UnionMode
     */
    public UnionMode getMode() {
        return mode;
    }

    /**
     * Sets the right source and adds its fields
     * 
     * @param source
     *            the right source
     */
    public void setRightSource(TableSource source) {
        // Right fields are appended after the left fields. Setting a new right source does not
        // remove the fields of a previous one.
        rightSource = source;
        if (rightSource != null)
            if (rightSource.getFields() != null)
                for (ColumnInfo field : rightSource.getFields()) {
                    fields.add(field);
                }

    }
    
    /**
     * 
     * @return TableSource
     */
    public TableSource getLeftSource() {
        return leftSource;
    }
    
    /**
     * 
     * @return TableSource
     */
    public TableSource getRightSource() {
        return rightSource;
    }

    /**
     * Constructs a new union view from the left source
     * 
     * @param source
     *            the left source
     * @param context
     *            the table context
     */
    public UnionView(TableSource source, TableContext context) {
        super(context);
        
        leftSource = source;
        if (leftSource != null)
            if (leftSource.getFields() != null)
                for (ColumnInfo field : leftSource.getFields()) {
                    fields.add(field);
                }
    }

    /**
     * Performs a visit on the query object with an appropriate visitor. Both
     * sources are visited as well.
     * 
     * @param visitor
     *            The visitor object used for visiting this query
     * @exception Exception
     *                Any exception
     */
    @Override
    public void accept(StatementVisitor visitor) throws Exception {
        // Visits the left source before the right one. A null source is skipped.
        if (leftSource != null)
            leftSource.accept(visitor);
        if (rightSource != null)
            rightSource.accept(visitor);
    }

    /**
     * Finds out which column set the column belongs to, using the left source.
     * 
     * @param name
     *            The name of the column to look for
     * @return The columnSet to which the column belongs
     */
    @Override
    public ColumnSet findColumnSet(String name) {
        // Column lookup, expressions, select items and the column set all come from the left
        // source only, which must be non-null.
        return leftSource.findColumnSet(name);
    }

    /**
     * Returns the expressions that make up this range.
     * @return ObjectList
     */
    @Override
    public ObjectList<Expression> getExpressions() {
        return getLeftSource().getExpressions();
    }
    
    /**
     * Accesses the export expressions (the SELECT expressions)
     */
    @Override
    public ObjectList<Item> getColumns() {
        return leftSource.getColumns();
    }

    @Override
    public ColumnSet getColumnSet() {
        return leftSource.getColumnSet();
    }
    
    /**
     * Sets the export expressions (the SELECT expressions)
     */
    @Override
    public void setColumns(ObjectList<Item> expressions) {
    	 getLeftSource().setColumns(expressions);
    }
    
    /**
     * Sets the sort order as a list of SortFields
     * @param sortList the sort fields
     */
    @Override
    public void setSortFields(ObjectList<SortField> sortList){
        sortFields = sortList;
        
    }
    
    /**
     * Returns the sort order as a list of SortFields
     * @return ObjectList
     */
    @Override
    public ObjectList<SortField> getSortFields(){
        // A null sort list is returned as a fresh empty list each time, so additions to that list
        // are not kept.
        if (sortFields==null)
            return new ObjectList<SortField>();
        else
            return sortFields;
    }    
    
    /**
     * Makes a deep copy of the query
     * @return An exact copy of the query
     */
    @Override
    public Object clone() {
        // Built with null sources, so the constructor adds no fields before copyFrom fills it.
        UnionView newQuery = new UnionView(null, null);
        newQuery.copyFrom(this);
        return newQuery;
    }

    /**
     * Makes a deep copy of the query
     * @param orig the query to copy from
     */
    @Override
    protected void copyFrom(SqlStatement orig) {
        super.copyFrom(orig);
        UnionView source = (UnionView) orig;
        sortFields = (source.sortFields == null) ? null : (ObjectList) source.sortFields.clone();
        mode = source.mode;
        // Both sources are cloned, so the copy does not share them with the original.
        leftSource = (source.leftSource == null) ? null : (TableSource) source.leftSource.clone();
        rightSource = (source.rightSource == null) ? null : (TableSource) source.rightSource.clone();
    }

    private UnionMode mode;
    private TableSource leftSource;
    private TableSource rightSource;
    private ObjectList<SortField> sortFields = new ObjectList<SortField>();
}
