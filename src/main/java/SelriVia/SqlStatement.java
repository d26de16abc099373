package SelriVia;

/**
 * Base of all parsed statements: the context they were parsed in, the table they name (catalog and
 * table) and their columns.
 */
public abstract class SqlStatement
{
  protected ParseContext parent;
  protected String catalog;
  protected String tableName;
  protected String text;
  protected Condition where;
  private ObjectList<Item> columns = new ObjectList<Item>();
  
  protected SqlStatement(ParseContext parent)
  {
    this.parent = parent;
  }
  
  /**
   * Visits the statement, its columns and its catalog; statements with other parts override it.
   */
  public void accept(StatementVisitor visitor)
    throws Exception
  {
    // The order is the statement first, then each column, then the catalog.
    visitor.visitStatement(this);
    for (Item c : getColumns()) {
      c.accept(visitor);
    }
    visitor.visitCatalog(catalog);
  }
  
  public String getCatalog()
  {
    return catalog;
  }
  
  public String getTableName()
  {
    return tableName;
  }
  
  /**
   * The SQL text the statement was parsed from, when the parser recorded it.
   */
  public String getText()
  {
    return text;
  }
  
  public ObjectList<Item> getColumns()
  {
    return columns;
  }
  
  public void setColumns(ObjectList<Item> columns)
  {
    this.columns = columns;
  }
  
  /**
   * The WHERE condition, or null when the statement has none.
   */
  public Condition getWhere()
  {
    return where;
  }
  
  public void setWhere(Condition where)
  {
    this.where = where;
  }
  
  /**
   * Joins the condition to the WHERE with AND.
   */
  public void addWhere(Condition where)
  {
    // With no WHERE yet, the condition becomes the WHERE. Otherwise the existing WHERE stays on
    // the left of the AND.
    setWhere(getWhere() == null ? where : new CompoundCondition(getWhere(), LogicalOperator.And, where));
  }
  
  @Override
  public abstract Object clone();
  
  protected void copyFrom(SqlStatement source)
  {
    parent = source.parent;
    catalog = source.catalog;
    tableName = source.tableName;
    text = source.text;
    where = source.where;
    // The column list is cloned. WHERE, parent and the names are shared by reference.
    columns = (source.columns == null ? null : (ObjectList)source.columns.clone());
  }
  
  /**
   * The kind of statement, its operation key of ApiTables.endpoints; statements that write a
   * table override it, the others have none.
   */
  public QueryType getType()
  {
    return null;
  }
}
