package SelriVia;

/**
 * SQL for a dialect to run, and the most rows it reads (0 for all).
 */
public class SqlRequest
{
  final ParsedSql sql;
  /**
   * Both fields are final; a request is not changed once made.
   */
  final int maxRows;
  
  public SqlRequest(ParsedSql sql, int maxRows)
  {
    this.sql = sql;
    this.maxRows = maxRows;
  }
}
