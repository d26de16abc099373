/*
 * Runs SELECT statements through MetadataAwareSelect against ActonApiStub, which holds one list of
 * three leads and two campaigns and whose URL goes in the acton.url system property. Helpers turn
 * name and value pairs into a ConnectionConfig, parse SQL through ActonFilterTest.select, and
 * flatten a ResultCursor into lines of column=value. The tests cover WHERE filtering and case
 * sensitivity, criteria and limits that need no read, schema-only runs, asterisk expansion, plan
 * reuse and column validation. QueryUnionTest reuses start, stop, api and rows.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QuerySelectTest {

    /**
     * Static so that QueryUnionTest can add its own list to the same stub.
     */
    static ActonApiStub api;

    @BeforeClass
    public static void start() throws Exception {
        api = new ActonApiStub();
        System.setProperty("acton.url", api.getUrl());
        // The records give values for E-mail Address, Name and Age in that order; the list is
        // queried as List_Leads.
        api.addList("l-1", "Leads", "E-mail Address", "E-mail Address", "Name", "Age");
        api.addRecord("l-1", "ann@x.org", "Ann", "9");
        api.addRecord("l-1", "bob@x.org", "Bob", "10");
        api.addRecord("l-1", "cy@x.org", "Cy", "31");
        // Items are given as name and value pairs; creationTimestampEpoch is read as the Created
        // column below.
        api.addItem("campaigns", "", "id", "c1", "name", "Spring", "creationTimestampEpoch", "1000");
        api.addItem("campaigns", "", "id", "c2", "name", "Fall", "creationTimestampEpoch", "2000");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("acton.url");
        api.stop();
    }

    /**
     * Reads the arguments as alternating name and value; an odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    static ConnectionConfig connection(String... properties) {
        ConnectionConfig connection = new ConnectionConfig();
        for (int i = 0; i < properties.length; i += 2) {
            connection.setProperty(properties[i], properties[i + 1]);
        }
        return connection;
    }

    /**
     * Each run gets a new TableContext over a fresh config, so properties do not carry over from
     * one run to the next.
     */
    static ResultCursor run(MetadataAwareSelect select, String sql, SelectMode mode, String... properties) throws Exception {
        return select.execute(new TableContext(connection(properties)), ActonFilterTest.select(sql), mode);
    }

    /** The rows as "column=value ..." lines. */
    static List<String> rows(String sql, String... properties) throws Exception {
        ResultCursor result = run(new MetadataAwareSelect(), sql, SelectMode.Rows, properties);
        List<String> rows = new ArrayList<String>();
        for (ActonRow row : result.getRows()) {
            StringBuilder line = new StringBuilder();
            for (ColumnInfo column : result.getColumns()) {
                // Values are looked up by the column's text, and only the first column goes
                // without a leading space.
                line.append(line.length() == 0 ? "" : " ").append(column.getText()).append('=').append(row.get(column.getText()));
            }
            rows.add(line.toString());
        }
        return rows;
    }

    @Test
    public void selectGivesTheRowsTheWhereKeeps() throws Exception {
        // Age compares as a number: Bob's 10 > 9 holds, though as text "10" would sort below "9".
        assertEquals("[Name=Bob Age=10, Name=Cy Age=31]", rows("SELECT Name, Age FROM List_Leads WHERE Age > 9").toString());
        // Ann passes NOT (Name = 'Bob'), Cy passes both sides, and Bob fails both.
        assertEquals("[Name=Ann, Name=Cy]", rows("SELECT Name FROM List_Leads WHERE NOT (Name = 'Bob') OR Age IN (31, 40)").toString());
        assertEquals("[Name=Cy]", rows("SELECT Name FROM List_Leads WHERE [E-mail Address] = 'CY@x.org' AND Age >= 31").toString());
        assertEquals("[]", rows("SELECT Name FROM List_Leads WHERE Name = 'ann'", "QueryEngineMode", "CaseSensitive").toString());
        List<String> all = rows("SELECT * FROM List_Leads LIMIT 2");
        assertEquals(2, all.size());
        // SELECT * also returns the ListId column alongside the list's own columns.
        assertTrue(all.get(1), all.get(1).contains("E-mail Address=bob@x.org") && all.get(1).contains("ListId=l-1"));
        // Campaigns' URL takes no Name filter: the engine applies it; an Id it takes whole
        assertEquals("[Id=c2 Created=2000]", rows("SELECT Id, Created FROM Campaigns WHERE Name = 'Fall'").toString());
        MetadataAwareSelect select = new MetadataAwareSelect();
        // Because the Id goes in the request, the plan is left with no filter to apply afterwards.
        assertEquals(1, run(select, "SELECT Name FROM Campaigns WHERE Id = 'c2'", SelectMode.Rows).getRows().size());
        assertNull(select.plan.getFilter());
    }

    @Test
    public void constantCriteriaAndLimitZeroNeedNoRead() throws Exception {
        MetadataAwareSelect select = new MetadataAwareSelect();
        // The constant 1 = 1 is dropped from the query, so WHERE becomes null and all three rows
        // return.
        assertEquals(3, run(select, "SELECT Name FROM List_Leads WHERE 1 = 1", SelectMode.Rows).getRows().size());
        assertNull(select.query.getWhere());
        // Port 1 makes any request fail, so the queries below pass only if they return without
        // reading the API.
        System.setProperty("acton.url", "http://localhost:1");
        try {
            for (String sql : new String[] { "SELECT Name FROM List_Leads WHERE 1 = 0", "SELECT Name FROM List_Leads WHERE NOT 2 IN (1, 2)",
                "SELECT Name FROM List_Leads LIMIT 0" }) {
                ResultCursor result = run(new MetadataAwareSelect(), sql, SelectMode.Rows);
                assertEquals(0, result.getRows().size());
                assertEquals("Name", result.getColumns()[0].getText());
            }
            // Selects with no table give one row whose columns are named by their values. With
            // SupportNoTableQuery true, such a select raises instead.
            assertEquals("[1=1 a=a]", rows("SELECT 1, 'a'").toString());
            assertEquals("[x=x]", rows("SELECT 'x' FROM DUAL WHERE 2 > 1.5").toString());
            try {
                rows("SELECT 1", "SupportNoTableQuery", "true");
                fail();
            } catch (ProviderException e) {
                assertTrue(e.getMessage().contains("names no table"));
            }
        } finally {
            // Restores the stub URL even when an assertion fails, since later tests read the same
            // property.
            System.setProperty("acton.url", api.getUrl());
        }
    }

    @Test
    public void schemaOnlyRunsGiveTheColumnsAlone() throws Exception {
        // SchemaOnly returns Campaigns' seven columns, starting with Id, and no rows.
        ResultCursor result = run(new MetadataAwareSelect(), "SELECT * FROM Campaigns", SelectMode.SchemaOnly);
        assertEquals(0, result.getRows().size());
        assertEquals("Id", result.getColumns()[0].getText());
        assertEquals(7, result.getColumns().length);
    }

    @Test
    public void asteriskExpansionPlanReuseAndColumnValidation() throws Exception {
        MetadataAwareSelect select = new MetadataAwareSelect();
        // ExpandAsteriskColumn rewrites * into named columns in select.query. A second run with
        // the same SQL and settings keeps the stored plan, and a different select builds a new
        // one.
        run(select, "SELECT * FROM Campaigns", SelectMode.Rows, "ExpandAsteriskColumn", "true");
        assertEquals("Id", select.query.getColumns().get(0).getName());
        QueryPlan plan = select.plan;
        run(select, "SELECT * FROM Campaigns", SelectMode.Rows, "ExpandAsteriskColumn", "true");
        assertSame(plan, select.plan);
        run(select, "SELECT Name FROM Campaigns", SelectMode.Rows);
        assertNotSame(plan, select.plan);
        // In CaseSensitive mode 'Fall' matches a campaign and 'FALL' does not.
        run(select, "SELECT Name FROM Campaigns WHERE Name = 'Fall'", SelectMode.Rows, "QueryEngineMode", "CaseSensitive");
        assertEquals(0, run(select, "SELECT Name FROM Campaigns WHERE Name = 'FALL'", SelectMode.Rows, "QueryEngineMode", "CaseSensitive").getRows().size());
        try {
            // An unknown column raises unless DisableValidation is true; then it comes back null,
            // and Ann is the only lead with Age < 10.
            rows("SELECT Nope FROM List_Leads");
            fail();
        } catch (ProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'Nope' was not found"));
        }
        assertEquals("[Nope=null Name=Ann]", rows("SELECT Nope, Name FROM List_Leads WHERE Age < 10", "DisableValidation", "true").toString());
    }
}
