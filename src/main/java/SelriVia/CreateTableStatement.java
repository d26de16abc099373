/*
 * Parses a CREATE TABLE statement while constructing it, keeping the optional type word, the table
 * name and the columns; clone fills a bare instance through copyFrom.
 */
package SelriVia;

/**
 * CREATE [type] TABLE name (column definitions); the type is a word such as TEMP, or empty.
 */
public class CreateTableStatement
  extends SqlStatement
{
  private String tableType = "";
  private ParsedName table;
  
  public CreateTableStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    SqlParser.parse(this, sw);
    sw.expect("CREATE");
    // One word may stand between CREATE and TABLE: "CREATE TEMP TABLE t (a int)" sets "TEMP",
    // while a second extra word fails at the expect below.
    if (!sw.peek().equalsIgnoreCaseText("TABLE")) {
      tableType = sw.next().text;
    }
    sw.expect("TABLE");
    setTable(SqlParser.parseTableName(sw, parent));
    sw.expect(SqlToken.OPEN_PAREN.text);
    // At least one column is read; another follows each comma until none is left.
    do
    {
      getColumns().add(SqlParser.parseColumnSpec(sw, parent));
    } while (sw.readIf(","));
    sw.expect(SqlToken.CLOSE_PAREN.text);
  }
  
  private CreateTableStatement(ParseContext parent)
  {
    super(parent);
  }
  
  public String getTableType()
  {
    return tableType;
  }
  
  public void setTableType(String tableType)
  {
    this.tableType = tableType;
  }
  
  public ParsedName getTable()
  {
    return table;
  }
  
  /**
   * The inherited catalog and tableName are set as well, so code working on the base statement
   * sees the table.
   */
  private void setTable(ParsedName name)
  {
    table = name;
    catalog = name.getCatalog();
    tableName = name.getTable();
  }
  
  @Override
  public Object clone()
  {
    CreateTableStatement clonedCreate = new CreateTableStatement(null);
    clonedCreate.copyFrom(this);
    return clonedCreate;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    tableType = ((CreateTableStatement)source).tableType;
    // The ParsedName reference is shared by the original and the copy.
    table = ((CreateTableStatement)source).table;
  }
}
