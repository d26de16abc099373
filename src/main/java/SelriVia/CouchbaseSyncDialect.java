/*
 * Adapts the base dialect to one provider. It claims JDBC URLs that mention the provider, switches
 * its settings on, sends no initialization SQL, and advertises six column types to metadata
 * callers. Dropping a table first looks the table up in the table list. If it is found, a DROP
 * TABLE statement is built through SqlWriter and SqlTranslator with this dialect's syntax and run
 * through the inherited execute.
 */
package SelriVia;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class CouchbaseSyncDialect
  extends BaseDialect
{
  public CouchbaseSyncDialect(ConnectionProperties source)
  {
    super(source);
  }
  
  @Override
  public String getProviderName()
  {
    return "SyncCouchbase";
  }
  
  public static boolean acceptsUrl(String url)
  {
    // Matching is a case-insensitive substring search for either marker, so a URL containing the
    // provider name in any letter case is accepted. Null or empty URLs are rejected before any
    // search.
    return (!StringUtils.isNullOrEmpty(url)) && ((StringUtils.containsIgnoreCase(url, "SyncCouchbase")) || (StringUtils.containsIgnoreCase(url, "cdata.jdbc.couchbasesync.CouchbaseSyncDriver")));
  }
  
  @Override
  public ConnectionSettings getSettings()
  {
    ConnectionSettings connectionSettings = super.getSettings();
    // Keeps the base settings but forces enabled on.
    connectionSettings.enabled = true;
    return connectionSettings;
  }
  
  @Override
  public String getInitSql(boolean reconnect) throws Exception
  {
    // The empty string means no statements are sent on connect or on reconnect.
    return "";
  }
  
  /**
   * Advertised SQL types; dataType holds java.sql.Types codes except TIMESTAMP, whose overrideType
   * is Types.TIMESTAMP.
   */
  @Override
  protected Vector getTypeInfo() throws SQLException
  {
    Vector cTypes = new Vector();
    
    TypeDescriptor varchar = new TypeDescriptor();
    varchar.typeName = "VARCHAR";
    varchar.dataType = Types.VARCHAR;
    // A precision of Integer.MAX_VALUE advertises no practical length bound, and the {0} in
    // createFormat stands for the single create parameter named length.
    varchar.precision = Integer.MAX_VALUE;
    varchar.createFormat = "VARCHAR({0})";
    varchar.createParams = "length";
    varchar.localTypeName = "VARCHAR";
    varchar.fixedPrecision = false;varchar.searchable = true;varchar.literalPrefix = null;varchar.literalSuffix = null;
    cTypes.add(varchar);
    
    TypeDescriptor bit = new TypeDescriptor();
    bit.typeName = "BIT";
    // BIT is reported under the JDBC BOOLEAN code with precision 1.
    bit.dataType = Types.BOOLEAN;
    bit.precision = 1;
    bit.createFormat = "BIT";
    bit.createParams = null;
    bit.localTypeName = "BIT";
    bit.fixedPrecision = true;bit.searchable = true;bit.literalPrefix = null;bit.literalSuffix = null;
    cTypes.add(bit);
    
    TypeDescriptor integer = new TypeDescriptor();
    integer.typeName = "INTEGER";
    integer.dataType = Types.INTEGER;
    integer.precision = 10;
    integer.createFormat = "INTEGER";
    integer.createParams = null;
    integer.localTypeName = "INTEGER";
    integer.fixedPrecision = true;integer.searchable = true;integer.literalPrefix = null;integer.literalSuffix = null;
    cTypes.add(integer);
    
    TypeDescriptor date = new TypeDescriptor();
    date.typeName = "DATE";
    date.dataType = Types.DATE;
    date.precision = 3;
    date.createFormat = "DATE";
    date.createParams = null;
    date.localTypeName = "DATE";
    date.fixedPrecision = true;date.searchable = true;date.literalPrefix = null;date.literalSuffix = null;
    cTypes.add(date);
    
    TypeDescriptor time = new TypeDescriptor();
    time.typeName = "TIME";
    time.dataType = Types.TIME;
    time.precision = 5;
    time.createFormat = "TIME";
    time.createParams = null;
    time.localTypeName = "TIME";
    time.fixedPrecision = true;time.searchable = true;time.literalPrefix = null;time.literalSuffix = null;
    cTypes.add(time);
    
    TypeDescriptor datetime = new TypeDescriptor();
    datetime.typeName = "TIMESTAMP";
    datetime.dataType = 132184;
    datetime.overrideType = Types.TIMESTAMP;
    datetime.precision = 8;
    datetime.createFormat = "TIMESTAMP";
    datetime.createParams = null;
    // The local name differs from typeName, so metadata shows TIMESTAMP_TZ as the native type
    // while TIMESTAMP is what a CREATE uses.
    datetime.localTypeName = "TIMESTAMP_TZ";
    datetime.fixedPrecision = true;datetime.searchable = true;datetime.literalPrefix = null;datetime.literalSuffix = null;
    cTypes.add(datetime);
    
    return cTypes;
  }
  
  @Override
  public void dropTable(ParsedName name, boolean cascade)
    throws Exception
  {
    boolean tableExists = false;
    // Any exception from the lookup leaves tableExists false, so a failed lookup is treated like
    // an absent table and the call does nothing.
    try
    {
      ElementMapping[] mappings = getTables(name.getCatalog(), name.getSchema(), name.getTable(), null);
      if ((mappings != null) && (mappings.length > 0)) {
        tableExists = true;
      }
    }
    catch (Exception e) {}
    if (tableExists)
    {
      DropTableStatement dropStmt = new DropTableStatement(null);
      dropStmt.setTable(name);
      // The DROP text is generated from the statement object rather than written by hand, so
      // identifier quoting follows this dialect's syntax.
      SqlWriter writer = SqlWriter.create(new SqlTranslator(syntax));
      writer.build(dropStmt);
      SqlRequest req = new SqlRequest(ParsedSql.parse(writer
        .getSql()), 1);
      execute(req, null, 0);
    }
  }
}
