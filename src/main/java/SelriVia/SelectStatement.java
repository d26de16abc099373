package SelriVia;

/**
 * SELECT parsed as far as INSERT ... SELECT needs it: the columns (or *) and the FROM table.
 */
public class SelectStatement
  extends SqlStatement
{
  private boolean wildcard = false;
  
  public SelectStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    sw.setPrefix("SELECT");
    if (sw.setOption(SqlToken.MULTIPLY.text)) {
      wildcard = true;
    } else {
      setColumns(SqlParser.parseColumnList(sw, this));
    }
    sw.setPrefix("FROM");
    ParsedName tn = SqlParser.parseTableName(sw, parent);
    tableName = tn.getTable();
    catalog = tn.getCatalog();
  }
  
  private SelectStatement(ParseContext parent)
  {
    super(parent);
  }
  
  /**
   * True for SELECT *.
   */
  public boolean hasWildcard()
  {
    return wildcard;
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
    SelectStatement clonedSelect = new SelectStatement(null);
    clonedSelect.copyFrom(this);
    return clonedSelect;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    wildcard = ((SelectStatement)source).wildcard;
  }
}
