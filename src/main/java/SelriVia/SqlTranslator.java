package SelriVia;

/**
 * What a SqlWriter starts from: the dialect's syntax and the text the statement was parsed from.
 */
public class SqlTranslator
{
  final String syntax;
  /**
   * Not final: setText fills it after construction, and SqlWriter appends it as is.
   */
  String text;
  
  public SqlTranslator(String syntax)
  {
    this.syntax = syntax;
  }
  
  public void setText(String text)
  {
    this.text = text;
  }
}
