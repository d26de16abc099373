package SelriVia;

/**
 * The SQL a dialect handles: the text a parsed statement came from, or a text alone.
 */
public class ParsedSql
{
  private final String text;
  
  public ParsedSql(SqlStatement statement)
  {
    // Keeps the statement's text untrimmed.
    this(statement.getText());
  }
  
  private ParsedSql(String text)
  {
    this.text = text;
  }
  
  /**
   * The SQL of a text that is run as it is, without the spaces around it.
   */
  public static ParsedSql parse(String text)
  {
    // trim drops the leading and trailing characters up to U+0020; the text between them is kept
    // as it is.
    return new ParsedSql(text.trim());
  }
  
  public String getText()
  {
    return text;
  }
}
