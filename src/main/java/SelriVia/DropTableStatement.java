package SelriVia;

/**
 * DROP TABLE name [CASCADE], built from its parts.
 */
public class DropTableStatement
  extends SqlStatement
{
  private ParsedName table;
  private boolean cascade;
  
  public DropTableStatement(ParseContext parent)
  {
    super(parent);
  }
  
  public ParsedName getTable()
  {
    return table;
  }
  
  public void setTable(ParsedName name)
  {
    table = name;
    // The inherited catalog and table name are kept in step with the parsed name.
    catalog = name.getCatalog();
    tableName = name.getTable();
  }
  
  /**
   * True when what depends on the table is dropped with it.
   */
  public boolean isCascade()
  {
    return cascade;
  }
  
  public void setCascade(boolean cascade)
  {
    this.cascade = cascade;
  }
  
  @Override
  public Object clone()
  {
    // Built with no parent context, then filled from this statement.
    DropTableStatement clonedDrop = new DropTableStatement(null);
    clonedDrop.copyFrom(this);
    return clonedDrop;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    // The parsed name is shared with the copy, not copied.
    table = ((DropTableStatement)source).table;
    cascade = ((DropTableStatement)source).cascade;
  }
}
