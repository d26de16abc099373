package SelriVia;

/**
 * UPDATE table SET column = value, ... [WHERE condition]; each column carries the value assigned
 * to it.
 */
public class UpdateStatement
  extends SqlStatement
{
  private Condition where;
  
  public UpdateStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    SqlParser.parse(this, sw);
    sw.setPrefix("UPDATE");
    ParsedName tn = SqlParser.parseTableName(sw, parent);
    tableName = tn.getTable();
    catalog = tn.getCatalog();
    sw.setPrefix("SET");
    setColumns(SqlParser.parseAssignments(sw, this));
    if (sw.setOption("WHERE")) {
      where = SqlParser.parseCondition(sw, this);
    }
  }
  
  private UpdateStatement(ParseContext parent)
  {
    super(parent);
  }
  
  @Override
  public QueryType getType()
  {
    return QueryType.UPDATE;
  }
  
  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {
    visitor.visitStatement(this);
    for (Item c : getColumns()) {
      c.accept(visitor);
    }
    visitor.visitCatalog(catalog);
  }
  
  @Override
  public Object clone()
  {
    UpdateStatement clonedUpdate = new UpdateStatement(null);
    clonedUpdate.copyFrom(this);
    return clonedUpdate;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    where = ((UpdateStatement)source).where;
  }
  
  @Override
  public Condition getWhere()
  {
    return where;
  }
  
  @Override
  public void setWhere(Condition where)
  {
    this.where = where;
  }
}
