/*
 * Tests CouchbaseSyncDialect: which URLs it accepts, the six types it lists after initialize and
 * how its TIMESTAMP entry is mapped. It also checks that dropTable removes an existing table from
 * an in-memory H2 database and returns without error for a missing one.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

import org.junit.Test;

/**
 * CouchbaseSyncDialect over an in-memory H2 database, which stands in for the server.
 */
public class DialectSyncTest {

    static final String URL = "jdbc:h2:mem:sync";

    @Test
    public void acceptsUrl() {
        String provider = new CouchbaseSyncDialect(null).getProviderName();
        // A jdbc: URL with the provider name in lowercase, a colon and options is accepted; an H2
        // URL and the empty string are not.
        assertTrue(CouchbaseSyncDialect.acceptsUrl("jdbc:" + provider.toLowerCase() + ":Server=localhost"));
        assertFalse(CouchbaseSyncDialect.acceptsUrl("jdbc:h2:mem:"));
        assertFalse(CouchbaseSyncDialect.acceptsUrl(""));
    }

    @Test
    public void typeList() throws Exception {
        CouchbaseSyncDialect d = new CouchbaseSyncDialect(null);
        d.initialize(false);
        StringBuilder names = new StringBuilder();
        for (Object t : d.typeInfo) {
            names.append(((TypeDescriptor) t).typeName).append(' ');
        }
        assertEquals("VARCHAR BIT INTEGER DATE TIME TIMESTAMP ", names.toString());
        // Index 5 is TIMESTAMP, the sixth name above; it reports Types.TIMESTAMP while its local
        // type name is TIMESTAMP_TZ.
        TypeDescriptor timestamp = (TypeDescriptor) d.typeInfo.get(5);
        assertEquals(Types.TIMESTAMP, timestamp.overrideType);
        assertEquals("TIMESTAMP_TZ", timestamp.localTypeName);
    }

    @Test
    public void dropTableOnlyWhenItExists() throws Exception {
        // The connection stays open for the whole test, because H2 drops an in-memory database
        // when its last connection closes.
        try (Connection c = DriverManager.getConnection(URL)) {
            c.createStatement().execute("CREATE TABLE ITEMS (ID INT)");
            CouchbaseSyncDialect d = new CouchbaseSyncDialect(new ConnectionProperties(URL, null));
            d.dropTable(ParsedName.create(null, "PUBLIC", "ITEMS"), false);
            assertFalse(c.getMetaData().getTables(null, null, "ITEMS", null).next());
            // No table by this name exists, so the test passes only if this call returns without
            // an exception.
            d.dropTable(ParsedName.create(null, "PUBLIC", "MISSING"), false);
        }
    }
}
