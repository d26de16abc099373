/*
 * Reads UPDATE, a table name whose table and catalog it keeps, SET with its assignments as the
 * statement's columns, and an optional WHERE condition, in that order.
 */
package SelriVia;

/**
 * UPDATE table SET column = value, ... [WHERE condition]; each column carries the value assigned
 * to it.
 */
public class UpdateStatement
  extends SqlStatement
{
  
  public UpdateStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    SqlParser.parse(this, sw);
    sw.expect("UPDATE");
    ParsedName tn = SqlParser.parseTableName(sw, parent);
    tableName = tn.getTable();
    catalog = tn.getCatalog();
    sw.expect("SET");
    setColumns(SqlParser.parseAssignments(sw, this));
    if (sw.readIf("WHERE")) {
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
  public Object clone()
  {
    // The private constructor skips parsing, and copyFrom then fills the empty copy from this
    // statement.
    UpdateStatement clonedUpdate = new UpdateStatement(null);
    clonedUpdate.copyFrom(this);
    return clonedUpdate;
  }
}
