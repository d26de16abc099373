package SelriVia;

/**
 * Settings of a dialect's connection; each dialect marks those that hold for it.
 */
public class ConnectionSettings
{
  /**
   * Set once a dialect has switched its settings on.
   */
  public boolean enabled;
  
  /**
   * The data lives in files rather than on a database server.
   */
  public boolean fileBased;
  
  /**
   * The SQL features are this dialect's own rather than the common ones.
   */
  public boolean dialectSpecific;
}
