package SelriVia;

/**
 * The SQL a dialect handles: a parsed statement with the text it came from, or a text alone.
 */
public class ParsedSql
{
  private final SqlStatement statement;
  private final String text;
  
  public ParsedSql(SqlStatement statement)
  {
    this.statement = statement;
    this.text = statement.getText();
  }
  
  private ParsedSql(String text)
  {
    this.statement = null;
    this.text = text;
  }
  
  /**
   * The SQL of a text that is run as it is, without the spaces around it.
   */
  public static ParsedSql parse(String text)
  {
    return new ParsedSql(text.trim());
  }
  
  /**
   * The parsed statement; null for a text alone.
   */
  public SqlStatement getStatement()
  {
    return statement;
  }
  
  public String getText()
  {
    return text;
  }
}
