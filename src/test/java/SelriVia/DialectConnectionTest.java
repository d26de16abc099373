/*
 * Checks the URL tests of Dynamics365Connection and ParquetConnection, and the settings each
 * connection reports before and after initialize.
 */
package SelriVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class DialectConnectionTest {

    @Test
    public void urls() {
        String service = new Dynamics365Connection(null).getProviderName();
        // The provider name followed by an option is accepted, but the same name behind a jdbc:
        // prefix is not, and null gives false rather than an exception.
        assertTrue(Dynamics365Connection.isDynamics365Url(service + ";OrganizationUrl=http://localhost"));
        assertFalse(Dynamics365Connection.isDynamics365Url("jdbc:" + service));
        assertFalse(Dynamics365Connection.isDynamics365Url(null));
        assertTrue(ParquetConnection.isParquetUrl("PARQUET"));
        // A bare "PARQUET" is accepted, while "parquet;URI=/tmp" and the empty string are not.
        assertFalse(ParquetConnection.isParquetUrl("parquet;URI=/tmp"));
        assertFalse(ParquetConnection.isParquetUrl(""));
    }

    @Test
    public void settings() throws Exception {
        Dynamics365Connection d = new Dynamics365Connection(null);
        // enabled stays false until initialize(false) runs.
        assertFalse(d.getSettings().enabled);
        d.initialize(false);
        assertTrue(d.getSettings().enabled);
        assertTrue(new ParquetConnection(null).getSettings().fileBased);
    }
}
