/*
 * SQL dialect for Databricks that adjusts generated SQL, the reported type list and column
 * restrictions on top of BaseDialect. initialize decides supportedServer from the http path
 * property or from a server version queried with SELECT VERSION() and cached. getTypeInfo reads
 * that flag to decide whether TIMESTAMP_NTZ is offered. toSql rewrites CREATE TABLE for temporary
 * tables and ALTER TABLE ADD column statements before falling back to the base translation, and
 * applyColumnRestrictions strips data type and size changes when option 1 is set.
 */
package SelriVia;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

public class DatabricksDialect extends BaseDialect
{

    /**
     * Read by getTypeInfo; it stays false until initialize runs isSupportedServer, so a type list
     * built earlier lacks TIMESTAMP_NTZ.
     */
    private boolean supportedServer;
    public DatabricksDialect(ConnectionProperties source) {
        super(source);
        supportedServer = false;
    }

    @Override
    protected void initialize(boolean reinit) throws Exception
    {
        // Base initialization runs first, then supportedServer is set, and only then is typeInfo
        // built, because getTypeInfo depends on the flag; swapping the last two steps would drop
        // TIMESTAMP_NTZ on supported servers.
        super.initialize(reinit);
        supportedServer = isSupportedServer();
        typeInfo = getTypeInfo();
    }

    @Override
    public ConnectionSettings getSettings() {
        // Stores the base settings in the settings field and marks them dialect specific before
        // returning that same object.
        settings = super.getSettings();
        settings.dialectSpecific = true;
        return settings;
    }

    @Override
    public String toSql(SqlStatement statement) throws Exception {

        // apply specific logic based on statement type
        // temporary tables are created as regular tables
        if (statement instanceof CreateTableStatement) {
            CreateTableStatement createTableRequest = (CreateTableStatement)statement;
            String tableType = createTableRequest.getTableType();
            // TEMP and TEMPORARY both match in any case; the table type is cleared on the request
            // object itself, so the statement keeps the change after this call.
            if (StringUtils.equalsIgnoreCase(tableType,"TEMP") || StringUtils.equalsIgnoreCase(tableType,"TEMPORARY")) {
                createTableRequest.setTableType("");
            }
            // CREATE TABLE is built here with a writer on this dialect's syntax instead of through
            // super.toSql; the preprocessor, when set, is first run over a ParsedSql wrapping the
            // statement.
            ParsedSql preparedExpr = new ParsedSql(statement);
            if (preprocessor != null) {
                (preprocessor).process(preparedExpr);
            }
            SqlTranslator translator = new SqlTranslator(syntax);
            translator.setText(statement.getText());
            SqlWriter writer = SqlWriter.create(translator);
            writer.setSyntax(syntax);
            writer.build(statement);
            return writer.getSql();
        }

        if (statement instanceof AlterTableStatement) {
            AlterTableStatement alterRequest = (AlterTableStatement)statement;
            // rewrite ADD into ADD COLUMN (...)
            if (alterRequest.getAction().getType()== AlterActionType.ADD_COLUMN) {
                // get add column SQL
                String sql = super.toSql(alterRequest);
                // The upper-cased copy is used only to find the keyword, so the slices taken from
                // sql keep their original case.
                String sqlUpper = sql.toUpperCase();
                // if there is ADD statement, then the query will be rewritten with COLUMN keyword.
                if (sqlUpper.indexOf(" ADD ") > 0) {
                    int addPos = sqlUpper.indexOf(" ADD ");
                    // Example: for ALTER TABLE t ADD c INT, addPos is 13, the part up to index 18
                    // is ALTER TABLE t ADD, and the result is ALTER TABLE t ADD COLUMN (c INT).
                    return sql.substring(0, addPos + 5) + "COLUMN " + "(" + sql.substring(addPos + 5) + ")";
                }
            }
        }

        // Other statement kinds, and ADD COLUMN SQL without a space-delimited ADD, get the base
        // translation.
        return super.toSql(statement);
    }

    // an http path naming endpoints or warehouses marks a supported server
    private boolean isSupportedServer() throws Exception
    {
        // check the http path first with the newer driver
        String httpPath = (String)getProperties().get("httppath");
        // The path test is case sensitive and needs no query; the server version is fetched only
        // when it fails.
        if(StringUtils.isNullOrEmpty(httpPath) == false && (httpPath.contains("endpoints") || httpPath.contains("warehouses")))
            return true;

        ServerVersion version = getServerVersion(); // returns null if it fails to get version.
        // 3.4 and every later version, 4.0 included, pass.
        if (version != null && (version.major > 3 || version.major == 3 && version.minor >= 4))  {
            return true;
        }
        return false;
    }

    // Databricks
    public static boolean isDatabricksDriver(String driver)
    {
        // Null or empty names return false; any other name containing databricks in any letter
        // case matches.
        return !StringUtils.isNullOrEmpty(driver) && (StringUtils.containsIgnoreCase(driver, "databricks") ||
                StringUtils.containsIgnoreCase(driver, "cdata.jdbc.databricks.DatabricksDriver"));
    } // isDatabricksDriver

    @Override
    protected Vector getTypeInfo() throws SQLException
    {
        // Descriptors are added in a fixed order, and some share a type name, such as the two
        // binary entries.
        Vector<TypeDescriptor> types = new Vector<TypeDescriptor>();

        TypeDescriptor vtype = new TypeDescriptor();
        vtype.typeName = "VARCHAR";
        vtype.dataType = Types.VARCHAR;
        vtype.precision = Integer.MAX_VALUE;
        vtype.createFormat = "VARCHAR";
        vtype.createParams = "length";
        vtype.localTypeName = "VARCHAR";
        vtype.fixedPrecision = false;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        // STRING reports CHAR as its data type but carries VARCHAR as its override and is created
        // as CHAR; like VARCHAR above, it is a default mapping.
        vtype = new TypeDescriptor();
        vtype.typeName = "STRING";
        vtype.overrideType = Types.VARCHAR;
        vtype.dataType = Types.CHAR;
        vtype.precision = Integer.MAX_VALUE;
        vtype.createFormat = "CHAR";
        vtype.createParams = "length";
        vtype.localTypeName = "CHAR";
        vtype.fixedPrecision = false;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "BIT";
        vtype.dataType = Types.BOOLEAN;
        vtype.precision = 1;
        vtype.createFormat = "BIT";
        vtype.createParams = null;
        vtype.localTypeName = "BIT";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "BINARY";
        vtype.dataType = Types.BINARY;
        vtype.precision = Integer.MAX_VALUE;
        vtype.createFormat = "BINARY";
        vtype.createParams = null;
        vtype.localTypeName = "BINARY";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        // This second BINARY entry covers VARBINARY; both binary types use the same BINARY create
        // format.
        vtype = new TypeDescriptor();
        vtype.typeName = "BINARY";
        vtype.dataType = Types.VARBINARY;
        vtype.precision = Integer.MAX_VALUE;
        vtype.createFormat = "BINARY";
        vtype.createParams = null;
        vtype.localTypeName = "VARBINARY";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "BIGINT";
        vtype.dataType = Types.BIGINT;
        // Precisions 19, 10 and 5 for BIGINT, INTEGER and SMALLINT are the decimal digit counts of
        // signed 64, 32 and 16 bit integers.
        vtype.precision = 19;
        vtype.createFormat = "BIGINT";
        vtype.createParams = null;
        vtype.localTypeName = "BIGINT";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "INTEGER";
        vtype.dataType = Types.INTEGER;
        vtype.precision = 10;
        vtype.createFormat = "INTEGER";
        vtype.createParams = null;
        vtype.localTypeName = "INTEGER";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);


        vtype = new TypeDescriptor();
        vtype.typeName = "SMALLINT";
        vtype.dataType = Types.SMALLINT;
        vtype.precision = 5;
        vtype.createFormat = "SMALLINT";
        vtype.createParams = null;
        vtype.localTypeName = "SMALLINT";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "FLOAT";
        vtype.dataType = Types.FLOAT;
        // FLOAT and DOUBLE precisions 24 and 53 are the significand bit counts of IEEE single and
        // double precision.
        vtype.precision = 24;
        vtype.createFormat = "FLOAT";
        vtype.createParams = null;
        vtype.localTypeName = "FLOAT";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "DOUBLE";
        vtype.dataType = Types.DOUBLE;
        vtype.precision = 53;
        vtype.createFormat = "DOUBLE";
        vtype.createParams = null;
        vtype.localTypeName = "DOUBLE";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "DECIMAL";
        vtype.dataType = Types.DECIMAL;
        // Decimal columns default to precision 38 with scale 0; the scale may be up to 38.
        vtype.precision = 38;
        // DECIMAL is the only numeric entry with create parameters and with default precision and
        // scale, and it is not a default mapping.
        vtype.createFormat = "DECIMAL({0},{1})";
        vtype.createParams = "precision, scale";
        vtype.localTypeName = "DECIMAL";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = false;
        vtype.defaultPrecision = "38";
        vtype.defaultScale = "0";
        vtype.maxPrecision = "38";
        vtype.maxScale = "38";
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "DATE";
        vtype.dataType = Types.DATE;
        vtype.precision = 3;
        vtype.createFormat = "DATE";
        vtype.createParams = null;
        vtype.localTypeName = "DATE";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        vtype.typeName = "TIME";
        vtype.dataType = Types.TIME;
        vtype.precision = 5;
        vtype.createFormat = "TIME";
        vtype.createParams = null;
        vtype.localTypeName = "TIME";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        vtype = new TypeDescriptor();
        // TIMESTAMP is created as TIMESTAMP, reported under the local name TIMESTAMP_TZ and
        // overridden to the JDBC TIMESTAMP type.
        vtype.typeName = "TIMESTAMP";
        vtype.dataType = 132184;
        vtype.overrideType = Types.TIMESTAMP;
        vtype.precision = 8;
        vtype.createFormat = "TIMESTAMP";
        vtype.createParams = null;
        vtype.localTypeName = "TIMESTAMP_TZ";
        vtype.fixedPrecision = true;
        vtype.defaultMapping = true;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        // TIMESTAMP_NTZ is listed only if supportedServer is already true when this runs.
        if (supportedServer) {
            vtype = new TypeDescriptor();
            vtype.typeName = "TIMESTAMP_NTZ";
            vtype.dataType = Types.TIMESTAMP;
            vtype.overrideType = Types.TIMESTAMP;
            vtype.precision = 8;
            vtype.createFormat = "TIMESTAMP_NTZ";
            vtype.createParams = null;
            vtype.localTypeName = "TIMESTAMP";
            vtype.fixedPrecision = true;
            vtype.defaultMapping = true;
            vtype.defaultPrecision = null;
            vtype.defaultScale = null;
            types.add(vtype);
        }

        vtype = new TypeDescriptor();
        // UUID, like DECIMAL, is not a default mapping, and it is the only entry besides VARCHAR
        // and STRING with fixedPrecision false.
        vtype.typeName = "UUID";
        vtype.dataType = 66647;
        vtype.precision = 16;
        vtype.createFormat = "UUID";
        vtype.createParams = null;
        vtype.localTypeName = "UUID";
        vtype.fixedPrecision = false;
        vtype.defaultMapping = false;
        vtype.defaultPrecision = null;
        vtype.defaultScale = null;
        types.add(vtype);

        return types;
    }

    @Override
    public ServerVersion getServerVersion() throws Exception
    {
        // Only a non-null version is kept, so after a failed query every later call queries the
        // server again.
        if (serverVersion != null)
        {
            return serverVersion;
        }

        serverVersion = queryServerVersion();
        return serverVersion;
    } // getServerVersion


    private ServerVersion queryServerVersion() throws ActonException
    {
        ServerVersion version = null;
        PreparedStatement cmd = null;
        DbReader rs = null;
        String versionText;

        try
        {
            // execute server version query
            String sql = "SELECT VERSION();";
            ParsedSql parsedSql = ParsedSql.parse(sql);
            SqlRequest request = new SqlRequest(parsedSql, 1);
            cmd = createCommand(request);

            rs = executeReader(cmd, null, 0);
            if (rs.next())
            {
                // The first column of the first row is read; with no row the method returns null.
                versionText = (String)rs.getValue(0);

                log(5, "Current server version: {0}", new Object[] { versionText });
                // Only the first five characters are split on dots: for 3.4.1-x the text 3.4.1
                // gives parts 3, 4 and 1, so version 3.4; text shorter than five characters throws
                // and ends in the catch below.
                String[] versionParts = StringUtils.split(versionText.substring(0, 5), '.');

                version = new ServerVersion(StringUtils.toInt(versionParts[0]), StringUtils.toInt(versionParts[1]));
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and turned into null, so callers see an unknown version rather
            // than an exception; the finally block still runs.
            log(2, "Getting Databricks version is failed. error: {0}", new Object[] { StringUtils.getMessage(e) });
            return null;
        }
        finally
        {
            // The reader and then the command are closed, and errors from closing are ignored so
            // they cannot replace the result.
            if (rs != null)
                try
                {
                    rs.close();
                }
                catch (Exception e)  { }

            if (cmd != null)
                try
                {
                    cmd.close();
                }
                catch (Exception e)
                {
                }
        }

        return version;
    }

    @Override
    public ColumnSpec applyColumnRestrictions(DbReader reader, PreparedStatement stmt, ColumnSpec col) throws Exception
    {
        // All changes below are made on the object returned by copy(), which is what goes to the
        // base method.
        ColumnSpec restrictions = col.copy();
        if (restrictions.hasOption(1))
        {
            if (restrictions.hasFlag(32))
            {
                // Clears bit 0x20, the flag tested as 32 above; 0x10 below is flag 16.
                restrictions.flags &=  ~0x20;
                logSource(2, LogSources.columns.of(getProviderName()), "The column data type alteration is disabled.", new Object[0]);
            }
            if (restrictions.hasFlag(16))
                {
                    restrictions.flags &= ~0x10;
                    logSource(2, LogSources.columns.of(getProviderName()), "The column size alteration is disabled.", new Object[0]);
                }
        }

        // columns with values but no value mode get mode 1
        if (restrictions.valueMode == 0 && restrictions.values != null && restrictions.values.length > 0)
            restrictions.valueMode = 1;

        // The adjusted copy, not col, is passed to the base implementation.
        return super.applyColumnRestrictions(reader, stmt, restrictions);
    }
}
