/*
 * Runs INSERT and UPDATE statements through ActonListRecordAction against the shared API stub from
 * ActonFilterTest, then reads the tables back with ActonReadTest.read to see what was stored.
 * write takes a parsed statement and finds the table's schema. It then puts the query, schema and
 * table name on a fresh request and returns the result rows, whose @affectedrows and contact_id
 * the tests check. The tests cover list records keyed by ListId and e-mail, opt-outs, header and
 * footer items, the error for missing keys, and values that need escaping or encoding.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActonWriteTest {

    /**
     * The contact id the stub returned for Bo, used to check that an update reaches that record.
     */
    static String bo;

    @BeforeClass
    public static void start() throws Exception {
        ActonFilterTest.start();
        ActonFilterTest.api.addRecord("l-1", "ann@x.org", "Ann");
        bo = ActonFilterTest.api.addRecord("l-1", "bo@x.org", "Bo");
        // Seeds one header and one footer, whose Text of t must survive the later updates
        // unchanged.
        ActonFilterTest.api.addItem("header", "result", "id", "h1", "title", "Old", "text", "t", "html", "<p>");
        ActonFilterTest.api.addItem("footer", "result", "id", "f1", "title", "Old", "text", "t", "html", "<p>");
    }

    @AfterClass
    public static void stop() {
        ActonFilterTest.stop();
    }

    static List<ActonRow> write(SqlStatement statement) throws Exception {
        // The schema is looked up first because the tablename option is set from the schema's name
        // rather than from the name written in the SQL.
        ActonRequest request = new TableContext(new ConnectionConfig()).newRequest();
        QueryContext schema = RowFiller.findSchema(request, statement.getTableName());
        request.setAttribute("query", statement);
        request.setAttribute("schema", schema);
        request.set("tablename", schema.getName());
        new ActonListRecordAction().execute(request);
        return request.getRows();
    }

    static List<ActonRow> insert(String sql) throws Exception {
        return write(new InsertStatement(new StatementWrapper(sql), new ParseContext()));
    }

    static List<ActonRow> update(String sql) throws Exception {
        return write(new UpdateStatement(new StatementWrapper(sql), new ParseContext()));
    }

    @Test
    public void insertAddsTheRecordWithoutItsKeysInTheBody() throws Exception {
        List<ActonRow> rows = insert("INSERT INTO List_Spring_Leads (ListId, [E-mail Address], Name) VALUES ('l-1', 'neo@x.org', 'Neo')");
        assertEquals("1", rows.get(0).get("@affectedrows"));
        // The new record is expected last when the list is read back.
        List<ActonRow> read = ActonReadTest.read("SELECT * FROM List_Spring_Leads");
        ActonRow neo = read.get(read.size() - 1);
        assertEquals("Neo", neo.get("Name"));
        assertEquals("neo@x.org", neo.get("E-mail Address"));
        // The contact_id that the insert reports must be the id under which the record is read
        // back.
        assertEquals(neo.get("_contact_id_"), rows.get(0).get("contact_id"));
    }

    @Test
    public void updateWritesTheRecordTheLookupFinds() throws Exception {
        List<ActonRow> rows = update("UPDATE List_Spring_Leads SET Name = 'Bob' WHERE ListId = 'l-1' AND [E-mail Address] = 'bo@x.org'");
        assertEquals("1", rows.get(0).get("@affectedrows"));
        assertEquals(bo, rows.get(0).get("contact_id"));
        List<ActonRow> read = ActonReadTest.read("SELECT * FROM List_Spring_Leads");
        // Only the first two names are compared because other tests in this class may add records
        // after them; Bo is renamed in place and keeps second position.
        assertEquals("[Ann, Bob]", ActonReadTest.column(read, "Name").subList(0, 2).toString());
        assertEquals("bo@x.org", read.get(1).get("E-mail Address"));
    }

    @Test
    public void optOutHeaderAndFooterAreWritten() throws Exception {
        assertEquals("1", insert("INSERT INTO Optout (Email) VALUES ('z@x.org')").get(0).get("@affectedrows"));
        assertEquals("[z@x.org]", ActonReadTest.column(ActonReadTest.read("SELECT * FROM Optout"), "Email").toString());
        for (String table : new String[] { "Header", "Footer" }) {
            // Derives h1 for Header and f1 for Footer, the ids seeded in start.
            String id = table.substring(0, 1).toLowerCase() + "1";
            // An ampersand and HTML tags check that values are read back exactly as written; Text
            // is not in SET and must keep its value.
            update("UPDATE " + table + " SET Title = 'New & bold', Html = '<b>x</b>' WHERE Id = '" + id + "'");
            ActonRow row = ActonReadTest.read("SELECT * FROM " + table + " WHERE Id = '" + id + "'").get(0);
            assertEquals("New & bold", row.get("Title"));
            assertEquals("<b>x</b>", row.get("Html"));
            assertEquals("t", row.get("Text"));
        }
    }

    @Test
    public void listWritesNeedListIdAndEmail() throws Exception {
        // Each case either lacks ListId, lacks the e-mail, or joins the two with OR, which the
        // test expects not to count as keys; the message names the kind of statement.
        String[][] cases = { { "INSERT INTO List_Spring_Leads (Name) VALUES ('x')", "INSERT" },
            { "INSERT INTO List_Spring_Leads (ListId, Name) VALUES ('l-1', 'x')", "INSERT" },
            { "UPDATE List_Spring_Leads SET Name = 'x' WHERE ListId = 'l-1' OR [E-mail Address] = 'ann@x.org'", "UPDATE" } };
        for (String[] c : cases) {
            try {
                List<ActonRow> rows = c[1].equals("INSERT") ? insert(c[0]) : update(c[0]);
                fail(c[0]);
            } catch (ProviderException e) {
                // Inserts and updates get the same error code, and the same text apart from the
                // statement kind.
                assertEquals("393218", e.getErrorCode());
                assertEquals("ListId and E-mail Address is required to " + c[1] + " a record in List.", e.getMessage());
            }
        }
        try {
            // A SET without = is malformed, and only the exception type is checked.
            update("UPDATE Header SET Title 'x'");
            fail();
        } catch (ProviderException expected) {
        }
    }

    @Test
    public void headerAndFooterInsertsMakeANewItem() throws Exception {
        for (String table : new String[] { "Header", "Footer" }) {
            // An insert without Id is expected to add a new item rather than overwrite h1 or f1.
            assertEquals("1", insert("INSERT INTO " + table + " (Title, Text, Html) VALUES ('Hi', 't', '<p>')").get(0).get("@affectedrows"));
            assertTrue(ActonReadTest.column(ActonReadTest.read("SELECT * FROM " + table), "Title").contains("Hi"));
        }
    }

    @Test
    public void anEmailWithAPlusIsSentEncoded() throws Exception {
        // A plus sign in a query string can be read as a space, so the e-mail must reach the stub
        // encoded in order to read back unchanged.
        insert("INSERT INTO List_Spring_Leads (ListId, [E-mail Address], Name) VALUES ('l-1', 'a+b@x.org', 'Al')");
        assertTrue(ActonReadTest.column(ActonReadTest.read("SELECT * FROM List_Spring_Leads"), "E-mail Address").contains("a+b@x.org"));
    }

    @Test
    public void updateKeysComeFromEqualitiesAlone() throws Exception {
        try {
            // A comparison other than equality does not supply the e-mail key, so the update fails
            // as if the key were missing.
            update("UPDATE List_Spring_Leads SET Name = 'x' WHERE ListId = 'l-1' AND [E-mail Address] > 'ann@x.org'");
            fail();
        } catch (ProviderException e) {
            assertEquals("393218", e.getErrorCode());
        }
    }

    @Test
    public void theLookupTakesItsValuesAsParameters() throws Exception {
        // Parameter markers are bound in order, the e-mail first and the list id second.
        ActonRow[] rows = SqlExecutor.query("SELECT Name FROM List_Spring_Leads WHERE [E-mail Address] = ? AND ListId = ?", new ConnectionConfig(),
            "bo@x.org", "l-1");
        assertEquals(1, rows.length);
        // The doubled quote escapes a single quote in SQL, so the stored e-mail starts with
        // o'hara, and the update's lookup must match it.
        insert("INSERT INTO List_Spring_Leads (ListId, [E-mail Address], Name) VALUES ('l-1', 'o''hara@x.org', 'O')");
        assertEquals("1", update("UPDATE List_Spring_Leads SET Name = 'Oh' WHERE ListId = 'l-1' AND [E-mail Address] = 'o''hara@x.org'").get(0)
            .get("@affectedrows"));
    }
}
