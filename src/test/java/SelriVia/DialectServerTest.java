/*
 * Tests DatabricksDialect against in-memory H2 databases. It checks how the dialect recognizes its
 * driver class name and how it decides whether to list TIMESTAMP_NTZ, from either the server
 * version or the HTTP path. It also checks how the dialect rewrites CREATE, ALTER and DROP
 * statements and how it restricts columns. A VERSION alias made by the test returns the static
 * version field, so setting that field before a dialect call changes the server version the
 * dialect reads.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;

/**
 * DatabricksDialect over an in-memory H2 database, which stands in for the server: the test's
 * VERSION alias answers as a server of the version the test sets would.
 */
public class DialectServerTest {

    /**
     * Must be public static so H2 can reach it through the alias; the tests assign it before each
     * dialect call they want it to affect.
     */
    public static String version;

    public static String version() {
        return version;
    }

    /**
     * Puts httppath into the properties only when a path is given, so a null path leaves the key
     * absent.
     */
    static DatabricksDialect dialect(String url, String httpPath) {
        Properties p = new Properties();
        if (httpPath != null) {
            p.put("httppath", httpPath);
        }
        return new DatabricksDialect(new ConnectionProperties(url, p));
    }

    /**
     * Runs initialize, which fills typeInfo, and then looks for an entry whose type name is
     * TIMESTAMP_NTZ.
     */
    static boolean hasNtz(DatabricksDialect d) throws Exception {
        d.initialize(false);
        for (Object t : d.typeInfo) {
            if (((TypeDescriptor) t).typeName.equals("TIMESTAMP_NTZ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the SQL in a create or alter statement and returns the dialect's text for it; the
     * dialect is given neither URL nor path.
     */
    static String toSql(String sql, boolean create) throws Exception {
        StatementWrapper sw = new StatementWrapper(sql);
        return dialect(null, null).toSql(create ? new CreateTableStatement(sw, null) : new AlterTableStatement(sw, null));
    }

    @Test
    public void driverName() {
        assertTrue(DatabricksDialect.isDatabricksDriver(DatabricksDialect.class.getName()));
        assertFalse(DatabricksDialect.isDatabricksDriver("org.h2.Driver"));
        assertFalse(DatabricksDialect.isDatabricksDriver(null));
    }

    @Test
    public void serverVersionDecidesTimestampNtz() throws Exception {
        String url = "jdbc:h2:mem:server";
        try (Connection c = DriverManager.getConnection(url)) {
            c.createStatement().execute("CREATE ALIAS VERSION FOR \"SelriVia.DialectServerTest.version\"");
            // The first three are 3.4 or later and expect TIMESTAMP_NTZ, while 3.3.9 and 2.9.0 do
            // not. 10.0.2 shows the versions are compared as numbers, since as text "10" sorts
            // before "3".
            String[] versions = { "3.4.0", "4.0.1", "10.0.2", "3.3.9", "2.9.0" };
            for (int i = 0; i < versions.length; i++) {
                version = versions[i];
                assertEquals(version, i < 3, hasNtz(dialect(url, null)));
            }
            // A version that does not parse gives a null server version. The same dialect then
            // reads 3.5.1 with minor 5, so a failed read is not kept.
            version = "x";
            DatabricksDialect d = dialect(url, null);
            assertNull(d.getServerVersion());
            version = "3.5.1";
            assertEquals(5, d.getServerVersion().minor);
        }
    }

    @Test
    public void httpPathOfEndpointsOrWarehouses() throws Exception {
        // This database has no VERSION(), so only the path makes the server a supported one.
        String url = "jdbc:h2:mem:plain";
        assertTrue(hasNtz(dialect(url, "/sql/1.0/warehouses/a1")));
        assertTrue(hasNtz(dialect(url, "/sql/1.0/endpoints/a1")));
        // A protocolv1 path is neither a warehouses nor an endpoints path, so TIMESTAMP_NTZ is
        // left out.
        assertFalse(hasNtz(dialect(url, "/sql/protocolv1/o/1/a1")));
    }

    @Test
    public void toSqlRewritesTemporaryTablesAndAdd() throws Exception {
        // Temporary tables become plain CREATE TABLE, and the space inside DECIMAL(10, 2) is
        // dropped. Bracketed names become double-quoted, and ALTER ... ADD gains COLUMN and
        // parentheses.
        assertEquals("CREATE TABLE t (a INT, b DECIMAL(10,2) NOT NULL)", toSql("CREATE TEMP TABLE t (a INT, b DECIMAL(10, 2) NOT NULL)", true));
        assertEquals("CREATE TABLE s.t (a INT)", toSql("CREATE TEMPORARY TABLE s.t (a INT)", true));
        assertEquals("CREATE EXTERNAL TABLE \"my t\" (a INT)", toSql("CREATE EXTERNAL TABLE [my t] (a INT)", true));
        assertEquals("ALTER TABLE t ADD COLUMN (c VARCHAR(20))", toSql("ALTER TABLE t ADD c VARCHAR(20)", false));
        DropTableStatement drop = new DropTableStatement(null);
        drop.setTable(ParsedName.create(null, null, "t"));
        assertEquals("DROP TABLE t", dialect(null, null).toSql(drop));
    }

    @Test
    public void columnRestrictionsGoOnACopy() throws Exception {
        DatabricksDialect d = dialect(null, null);
        List<String> logged = new ArrayList<String>();
        // Collects the messages logged for this dialect's provider through a handler added to that
        // logger.
        java.util.logging.Logger log = LogSources.columns.of(d.getProviderName());
        log.addHandler(new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });
        ColumnSpec col = new ColumnSpec("a", "INT");
        // With options 1 and flags 0x31, the returned copy keeps only 0x01 and two messages are
        // logged, while col keeps 0x31. With options 0 nothing changes and nothing more is logged.
        // Giving col values sets the copy's valueMode to 1 but leaves col at 0.
        col.options = 1;
        col.flags = 0x31;
        assertEquals(0x01, d.applyColumnRestrictions(null, null, col).flags);
        assertEquals(0x31, col.flags);
        assertEquals(2, logged.size());
        col.options = 0;
        assertEquals(0x31, d.applyColumnRestrictions(null, null, col).flags);
        assertEquals(2, logged.size());
        col.values = new String[] { "x" };
        assertEquals(1, d.applyColumnRestrictions(null, null, col).valueMode);
        assertEquals(0, col.valueMode);
    }
}
