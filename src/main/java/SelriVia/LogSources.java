package SelriVia;

/**
 * The kinds of messages a dialect logs; each kind logs to its own logger per provider.
 */
public enum LogSources
{
  columns;
  
  public java.util.logging.Logger of(String provider)
  {
    // E.g. provider X gives the logger "SelriVia.X.columns".
    return java.util.logging.Logger.getLogger("SelriVia." + provider + "." + name());
  }
}
