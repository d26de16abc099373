package SelriVia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

/**
 * Base of the dialects: the settings, types and SQL of one kind of database, which it reaches over
 * JDBC with the URL and properties it is given. The connection is opened on first use.
 */
public class BaseDialect
{
  protected final ConnectionProperties source;
  protected ConnectionSettings settings;
  /**
   * The TypeDescriptor objects of the types this dialect writes.
   */
  protected Vector typeInfo;
  protected ServerVersion serverVersion;
  /**
   * Runs over a statement before it is written; none by default.
   */
  protected Preprocessor preprocessor;
  /**
   * The characters this dialect's SQL quotes names with, the opening one then the closing one.
   */
  protected String syntax = "\"\"";
  private Connection connection;
  
  /**
   * Sees the SQL of a parsed statement before the statement is written.
   */
  public interface Preprocessor
  {
    void process(ParsedSql sql)
      throws Exception;
  }
  
  public BaseDialect(ConnectionProperties source)
  {
    this.source = source;
  }
  
  /**
   * Creates the settings anew when reinit is set or there are none yet, and reads the type list.
   */
  protected void initialize(boolean reinit)
    throws Exception
  {
    // reinit replaces settings already made; without it they are kept. The type list is read again
    // on every call.
    if ((reinit) || (settings == null)) {
      settings = createSettings();
    }
    typeInfo = getTypeInfo();
  }
  
  public String getProviderName()
  {
    // This also names the logger: "SelriVia." followed by the simple class name.
    return getClass().getSimpleName();
  }
  
  protected Properties getProperties()
  {
    return source.properties;
  }
  
  protected ConnectionSettings createSettings()
  {
    return new ConnectionSettings();
  }
  
  public ConnectionSettings getSettings()
  {
    if (settings == null) {
      settings = createSettings();
    }
    return settings;
  }
  
  /**
   * The base has no types of its own.
   */
  protected Vector getTypeInfo()
    throws SQLException
  {
    return new Vector();
  }
  
  /**
   * The base does not ask the server, so it knows a version only when a dialect has set one.
   */
  public ServerVersion getServerVersion()
    throws Exception
  {
    return serverVersion;
  }
  
  /**
   * SQL a new connection runs before any other; none here.
   */
  public String getInitSql(boolean reconnect)
    throws Exception
  {
    return null;
  }
  
  public String toSql(SqlStatement statement)
    throws Exception
  {
    // The translator quotes names with this dialect's syntax characters.
    SqlTranslator translator = new SqlTranslator(syntax);
    translator.setText(statement.getText());
    SqlWriter writer = SqlWriter.create(translator);
    writer.build(statement);
    return writer.getSql();
  }
  
  /**
   * The column as this dialect can write it; the base puts no restrictions on it.
   */
  public ColumnSpec applyColumnRestrictions(DbReader reader, PreparedStatement statement, ColumnSpec column)
    throws Exception
  {
    return column;
  }
  
  /**
   * Drops the table, with what depends on it when cascade is set.
   */
  public void dropTable(ParsedName name, boolean cascade)
    throws Exception
  {
    DropTableStatement drop = new DropTableStatement(null);
    drop.setTable(name);
    drop.setCascade(cascade);
    // Run with no parameters and no timeout; the count of changed rows is not used.
    execute(new SqlRequest(ParsedSql.parse(toSql(drop)), 1), null, 0);
  }
  
  /**
   * One mapping for each table of the given type (null for all) whose name matches the given
   * parts; a null part matches any.
   */
  protected ElementMapping[] getTables(String catalog, String schema, String table, String type)
    throws Exception
  {
    List<ElementMapping> tables = new ArrayList<ElementMapping>();
    // A null type is passed as null, which JDBC takes as all types. The schema and table names are
    // patterns, so '%' and '_' in them match as wildcards.
    try (ResultSet rs = getConnection().getMetaData().getTables(catalog, schema, table, type == null ? null : new String[] { type }))
    {
      while (rs.next()) {
        tables.add(new ElementMapping());
      }
    }
    return tables.toArray(new ElementMapping[0]);
  }
  
  protected PreparedStatement createCommand(SqlRequest request)
    throws Exception
  {
    PreparedStatement command = getConnection().prepareStatement(request.sql.getText());
    // In JDBC a maxRows of 0 means no limit.
    command.setMaxRows(request.maxRows);
    return command;
  }
  
  /**
   * Runs a query with the given parameter values (null for none) and timeout in seconds (0 for
   * none).
   */
  protected DbReader executeReader(PreparedStatement command, Object[] params, int timeout)
    throws Exception
  {
    bind(command, params, timeout);
    // The statement stays open, because closing it would close the result set the reader holds.
    return new DbReader(command.executeQuery());
  }
  
  /**
   * Runs a statement as executeReader runs a query; returns the number of rows it changed.
   */
  protected int execute(SqlRequest request, Object[] params, int timeout)
    throws Exception
  {
    // The statement is closed even when binding or running fails.
    try (PreparedStatement command = createCommand(request))
    {
      bind(command, params, timeout);
      return command.executeUpdate();
    }
  }
  
  private static void bind(PreparedStatement command, Object[] params, int timeout)
    throws SQLException
  {
    // In JDBC a timeout of 0 means no limit, and a negative one throws SQLException.
    command.setQueryTimeout(timeout);
    // JDBC parameters count from 1, so params[0] binds the first '?'.
    for (int i = 0; (params != null) && (i < params.length); i++) {
      command.setObject(i + 1, params[i]);
    }
  }
  
  private Connection getConnection()
    throws Exception
  {
    // Opened once and then kept; the init SQL runs only on this first open.
    if (connection == null)
    {
      connection = DriverManager.getConnection(source.url, source.properties);
      String init = getInitSql(false);
      // A null or empty init string runs nothing.
      if (!StringUtils.isNullOrEmpty(init)) {
        try (Statement st = connection.createStatement())
        {
          st.execute(init);
        }
      }
    }
    return connection;
  }
  
  /**
   * Logs the message, its {n} filled from args, at a level from 1 (errors) to 5 (details).
   */
  protected void log(int level, String message, Object[] args)
  {
    logSource(level, java.util.logging.Logger.getLogger("SelriVia." + getProviderName()), message, args);
  }
  
  protected void logSource(int level, java.util.logging.Logger logger, String message, Object[] args)
  {
    // Levels 1 and below log as SEVERE, 2 as WARNING, 3 as INFO, and 4 and above as FINE.
    Level logLevel = (level <= 1 ? Level.SEVERE : level == 2 ? Level.WARNING : level == 3 ? Level.INFO : Level.FINE);
    logger.log(logLevel, StringUtils.format(message, args));
  }
}
