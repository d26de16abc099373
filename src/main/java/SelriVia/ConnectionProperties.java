package SelriVia;

import java.util.Properties;

/**
 * Where a dialect connects: the JDBC URL and the properties the connection is opened with.
 */
public class ConnectionProperties
{
  public final String url;
  public final Properties properties;
  
  public ConnectionProperties(String url, Properties properties)
  {
    this.url = url;
    // Never null: a missing set becomes an empty one, so callers need no null check.
    this.properties = (properties == null ? new Properties() : properties);
  }
}
