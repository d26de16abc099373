/*
 * Parses ALTER TABLE name ADD [COLUMN] column definition from a token stream into the table name
 * and one add-column action, also filling the inherited catalog and table name from the parsed
 * name. A visitor sees the statement first, then the added column. A clone holds the same name and
 * action objects as its source.
 */
package SelriVia;

/**
 * ALTER TABLE name ADD [COLUMN] column definition.
 */
public class AlterTableStatement
  extends SqlStatement
{
  private ParsedName table;
  private Action action;
  
  /**
   * What the statement does, and the column it does it to.
   */
  public static class Action
  {
    private final AlterActionType type;
    private final ColumnSpec column;
    
    public Action(AlterActionType type, ColumnSpec column)
    {
      this.type = type;
      this.column = column;
    }
    
    public AlterActionType getType()
    {
      return type;
    }
    
    public ColumnSpec getColumn()
    {
      return column;
    }
  }
  
  public AlterTableStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    SqlParser.parse(this, sw);
    sw.expect("ALTER");
    sw.expect("TABLE");
    table = SqlParser.parseTableName(sw, parent);
    catalog = table.getCatalog();
    tableName = table.getTable();
    sw.expect("ADD");
    // The COLUMN keyword may be left out; the column definition follows either way.
    sw.readIf("COLUMN");
    action = new Action(AlterActionType.ADD_COLUMN, SqlParser.parseColumnSpec(sw, parent));
  }
  
  /**
   * Used by clone alone: the fields stay null until copyFrom fills them.
   */
  private AlterTableStatement(ParseContext parent)
  {
    super(parent);
  }
  
  public ParsedName getTable()
  {
    return table;
  }
  
  public Action getAction()
  {
    return action;
  }
  
  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {
    visitor.visitStatement(this);
    action.getColumn().accept(visitor);
  }
  
  @Override
  public Object clone()
  {
    AlterTableStatement clonedAlter = new AlterTableStatement(null);
    clonedAlter.copyFrom(this);
    return clonedAlter;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    // The cast below requires the source to be an AlterTableStatement.
    super.copyFrom(source);
    table = ((AlterTableStatement)source).table;
    action = ((AlterTableStatement)source).action;
  }
}
