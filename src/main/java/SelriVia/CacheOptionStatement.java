/*
 * Parses a cache option statement into one setting: a connection-cache flag, a schema-cache flag,
 * a maximum connection count, or a cache name. Each setting has its own getter. The public
 * constructor parses straight away from the token stream. clone instead builds an unparsed copy
 * through the private constructor and then copies the four fields with copyFrom.
 */
package SelriVia;

public class CacheOptionStatement
  extends SqlStatement
{
  private boolean schema = false;
  private boolean connection = false;
  private String cacheName = null;
  /**
   * -1 means no MAX clause was parsed.
   */
  private int maxConnections = -1;
  
  public CacheOptionStatement(StatementWrapper sw, ParseContext parent) throws Exception
  {
    super(parent);
    parseOptions(sw);
  }
  
  private CacheOptionStatement(ParseContext parent) {
    super(parent);
  }
  
  public void parseOptions(StatementWrapper sw) throws Exception {
    // Skips the statement's leading token so that the peek below sees the option keyword.
    sw.next();
    // Peeks at the keyword; each branch then consumes it with next().
    SqlToken tok = sw.peek();
    if (tok.equalsIgnoreCaseText("CONNECTION"))
    {
      sw.next();
      sw.readIf("SCHEMA");
      sw.readIf("CACHE");
      connection = true;
    }
    else if (tok.equalsIgnoreCaseText("SCHEMA"))
    {
      sw.next();
      sw.readIf("CACHE");
      schema = true;
    }
    else if (tok.equalsIgnoreCaseText("MAX"))
    {
      sw.next();
      // CONNECTIONS is optional, so both MAX CONNECTIONS 5 and MAX 5 set maxConnections to 5. A
      // token such as abc fails parseInt and is reported as a syntax error naming that token.
      sw.readIf("CONNECTIONS");
      try
      {
        tok = sw.next();
        maxConnections = Integer.parseInt(tok.text);
      }
      catch (Exception e)
      {
        throw sw.syntaxError(MessageCatalog.format("Syntax error near [{0}]. Expected an integer value.", new Object[] { tok.text }));
      }
    }
    else
    {
      // Any other word becomes the cache name, but the statement must still be open afterwards or
      // the name token is reported as a syntax error.
      sw.next();
      cacheName = tok.text;
      if (!sw.isOpen())
      {
        throw sw.syntaxError(MessageCatalog.format("Syntax error near [{0}]", new Object[] { tok.text }));
      }
    }
  }
  
  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {}
  
  public boolean isSchema()
  {
    return schema;
  }
  
  public boolean isConnection()
  {
    return connection;
  }
  
  public String getName()
  {
    return cacheName;
  }
  
  public int getMaxConnections()
  {
    return maxConnections;
  }
  
  @Override
  public Object clone()
  {
    CacheOptionStatement clonedCacheItem = new CacheOptionStatement(null);
    clonedCacheItem.copyFrom(this);
    return clonedCacheItem;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    // The cast throws ClassCastException if source is a different statement type.
    CacheOptionStatement sourceStatement = (CacheOptionStatement)source;
    schema = sourceStatement.schema;
    maxConnections = sourceStatement.maxConnections;
    connection = sourceStatement.connection;
    cacheName = sourceStatement.cacheName;
  }
}
