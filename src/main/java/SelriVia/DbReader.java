package SelriVia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the rows a query gives, one at a time; a row's values are read by 0-based column index.
 */
public class DbReader
{
  private final ResultSet rows;
  
  public DbReader(ResultSet rows)
  {
    this.rows = rows;
  }
  
  public boolean next()
    throws SQLException
  {
    return rows.next();
  }
  
  public Object getValue(int index)
    throws SQLException
  {
    // JDBC columns are 1-based, so index 0 reads the first column.
    return rows.getObject(index + 1);
  }
  
  public void close()
    throws SQLException
  {
    rows.close();
  }
}
