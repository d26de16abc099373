/*
 * Parses an EXEC statement while constructing it, keeping the procedure name and its catalog;
 * clone copies through copyFrom.
 */
package SelriVia;

/**
 * EXEC (or EXECUTE) followed by the name of the procedure to run.
 */
public class ExecStatement
  extends SqlStatement
{
  private String procedure;
  
  public ExecStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    // Consumes the leading keyword token before the name.
    sw.next();
    ParsedName name = SqlParser.parseTableName(sw, parent);
    // A name with no table part is a syntax error that quotes the token found next.
    if (name.getTable() == null) {
      throw sw.syntaxError(MessageCatalog.format("Expected procedure name. Found: {0}", sw.peek()));
    }
    procedure = name.getTable();
    catalog = name.getCatalog();
  }
  
  private ExecStatement(ParseContext parent)
  {
    super(parent);
  }
  
  public String getProcedure()
  {
    return procedure;
  }
  
  @Override
  public Object clone()
  {
    // The private constructor skips parsing, so copyFrom supplies every field.
    ExecStatement clonedExec = new ExecStatement(null);
    clonedExec.copyFrom(this);
    return clonedExec;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    procedure = ((ExecStatement)source).procedure;
  }
}
