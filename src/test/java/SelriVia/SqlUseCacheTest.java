/*
 * Parses USE and CACHE statements, checks the values read from them, and checks that malformed
 * input raises ProviderException with a syntax-error message.
 */
package SelriVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SqlUseCacheTest {

    static CacheOptionStatement cache(String sql) throws Exception {
        return new CacheOptionStatement(new StatementWrapper(sql), new ParseContext());
    }

    @Test
    public void use() throws Exception {
        // The space inside the brackets is kept: [my db] yields "my db".
        assertEquals("my db", new UseStatement(new StatementWrapper("USE [my db]"), new ParseContext()).getDatabaseName());
        try {
            new UseStatement(new StatementWrapper("USE"), new ParseContext());
            fail();
        } catch (ProviderException e) {
            assertTrue(e.getMessage().startsWith("Syntax error"));
        }
    }

    @Test
    public void cacheOptions() throws Exception {
        assertTrue(cache("CACHE CONNECTION").isConnection());
        assertTrue(cache("CACHE SCHEMA").isSchema());
        assertEquals(5, cache("CACHE MAX CONNECTIONS 5").getMaxConnections());
        CacheOptionStatement named = cache("CACHE accounts");
        assertEquals("accounts", named.getName());
        // A CACHE with only a name and no MAX CONNECTIONS clause reports -1 from
        // getMaxConnections.
        assertEquals(-1, named.getMaxConnections());
        // A non-numeric connection count and a bare CACHE must each fail with a message starting
        // "Syntax error near".
        for (String sql : new String[] { "CACHE MAX CONNECTIONS x", "CACHE" }) {
            try {
                cache(sql);
                fail(sql);
            } catch (ProviderException e) {
                assertTrue(e.getMessage().startsWith("Syntax error near"));
            }
        }
    }
}
