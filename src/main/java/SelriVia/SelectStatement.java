package SelriVia;

/**
 * SELECT columns (or *) FROM table [WHERE condition] [LIMIT n].
 */
public class SelectStatement
  extends SqlStatement
{
  private boolean wildcard = false;
  private Condition where;
  private int limit = -1;
  
  public SelectStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    sw.setPrefix("SELECT");
    if (sw.setOption(SqlToken.MULTIPLY.text)) {
      wildcard = true;
      getColumns().add(new WildcardItem());
    } else {
      setColumns(SqlParser.parseColumnList(sw, this));
    }
    sw.setPrefix("FROM");
    ParsedName tn = SqlParser.parseTableName(sw, parent);
    tableName = tn.getTable();
    catalog = tn.getCatalog();
    if (sw.setOption("WHERE")) {
      where = SqlParser.parseCondition(sw, this);
    }
    if (sw.setOption("LIMIT"))
    {
      SqlToken count = sw.lastRow();
      if ((count.isDelimited) || (!count.text.matches("\\d+"))) {
        throw sw.checkError(MessageCatalog.format("Expected a number. Found: {0}", count));
      }
      limit = Integer.parseInt(count.text);
    }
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
    where = ((SelectStatement)source).where;
    limit = ((SelectStatement)source).limit;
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
  
  /**
   * The LIMIT count, or -1 when there is none.
   */
  public int getLimit()
  {
    return limit;
  }
}
