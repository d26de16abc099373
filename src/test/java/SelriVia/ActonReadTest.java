/*
 * Reads tables through RowFiller.readTable against the shared API stub that ActonFilterTest
 * starts. Before the tests run, the stub is seeded with five list records, a segment, scored
 * activities and the items behind static tables such as campaigns, opt-outs, messages and reports.
 * read runs a SELECT on a request built from name/value options and returns its rows, and column
 * pulls one column out for compact assertions. The tests check paging, the list, segment and score
 * tables, which WHERE parts go into the request URL and which are applied to the returned rows,
 * value checks on filter inputs, and one path read per IN value.
 */
package SelriVia;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActonReadTest {

    @BeforeClass
    public static void start() throws Exception {
        // The stub and the acton.url property come from ActonFilterTest, so this class calls its
        // start and stop instead of running its own server.
        ActonFilterTest.start();
        ActonApiStub api = ActonFilterTest.api;
        for (String name : new String[] { "Ann", "Bob", "Cy", "Di", "Ed" }) {
            // Records are numbered in insertion order, so Di, the fourth, is expected to get
            // contact id l-1:4.
            api.addRecord("l-1", name.toLowerCase() + "@x.org", name);
        }
        api.addSegment("s-1", "l-1", "Hot Leads");
        // Activity types s and oo are expected back as the verbs sent and opt-out; a2 has no
        // score, so ScoreDetails leaves it out and the contact's total is 5 + 2 = 7.
        api.addActivity("l-1:1", "a1", "s", "Mail 1", 5);
        api.addActivity("l-1:1", "a2", "fs", "Form", null);
        api.addActivity("l-1:1", "a3", "oo", "Out", 2);
        // addItem takes the endpoint path, the property the items are wrapped in (empty for none),
        // and then field name/value pairs.
        api.addItem("campaigns", "", "id", "c1", "name", "Spring", "creationTimestampEpoch", "1000");
        api.addItem("campaigns", "", "id", "c2", "name", "Fall", "creationTimestampEpoch", "2000");
        api.addItem("list/optout", "result", "email", "a@x.org", "timestamp", "1704067100000");
        api.addItem("list/optout", "result", "email", "b@x.org", "timestamp", "1704067300000");
        api.addItem("message/m7/report/opened", "result", "name", "A");
        api.addItem("message/m7/report/opened", "result", "name", "B");
        api.addItem("message", "msgresult", "msg_id", "m1", "type", "SENT");
        api.addItem("message", "msgresult", "msg_id", "m2", "type", "DRAFT");
        // Periods are stored in the form formatPeriod produces, so ReportsByPeriod can match
        // 'March 2024' to 2403.
        api.addItem("message/report", "counts", "period", "2403", "sent", "10");
        api.addItem("message/report", "counts", "period", "2402", "sent", "7");
        // Each message report sits at its own path, which anInThePathTakesIsReadOnceForEachValue
        // reads once per IN value.
        api.addItem("message/r1/report", "", "msgId", "r1", "sent", "3");
        api.addItem("message/r2/report", "", "msgId", "r2", "sent", "4");
    }

    @AfterClass
    public static void stop() {
        ActonFilterTest.stop();
    }

    static List<ActonRow> read(String sql, String... values) throws Exception {
        ActonRequest request = ActonFilterTest.request(values);
        RowFiller.readTable(request, ActonFilterTest.select(sql));
        return request.getRows();
    }

    /**
     * A row without the column adds null, so a missing value shows up as null in the joined text.
     */
    static List<String> column(List<ActonRow> rows, String name) {
        List<String> values = new ArrayList<String>();
        for (ActonRow row : rows) {
            values.add(row.get(name));
        }
        return values;
    }

    @Test
    public void listRowsAreReadPageByPageFromTheirHeaders() throws Exception {
        // With a page size of 2 the five records take three pages; the row that ends the first
        // page carries rows@next, which points at the next offset.
        List<ActonRow> rows = read("SELECT * FROM List_Spring_Leads", "pagesize", "2");
        assertEquals("[Ann, Bob, Cy, Di, Ed]", column(rows, "Name").toString());
        assertEquals("di@x.org", rows.get(3).get("E-mail Address"));
        assertEquals("l-1:4", rows.get(3).get("_contact_id_"));
        assertEquals("l-1", rows.get(4).get("ListId"));
        assertNotNull(rows.get(4).get("__created_date"));
        assertTrue(rows.get(1).get("rows@next").endsWith("count=2&offset=2|2"));

        // The segment rows are the records of list l-1, where segment s-1 was added; every
        // record's creation date passes the 2000 bound and none passes the 2999 one.
        rows = read("SELECT Name, [E-mail Address] FROM Segment_Hot_Leads WHERE __created_date > '2000-01-01'");
        assertEquals("[ann@x.org, bob@x.org, cy@x.org, di@x.org, ed@x.org]", column(rows, "E-mail Address").toString());
        assertEquals(0, read("SELECT * FROM List_Spring_Leads WHERE __created_date > '2999-01-01'").size());
    }

    @Test
    public void scoreRowsCarryTheContactAndTheirActivities() throws Exception {
        List<ActonRow> rows = read("SELECT * FROM List_Spring_Leads_Score WHERE ContactId = 'l-1:1'");
        assertEquals(1, rows.size());
        assertEquals("l-1:1", rows.get(0).get("ContactId"));
        assertEquals("7", rows.get(0).get("Score"));

        rows = read("SELECT * FROM ScoreDetails WHERE ContactId = 'l-1:1'");
        // Only scored activities appear, in the stub's order, and each row repeats the contact id
        // it was asked for.
        assertEquals("[a1, a3]", column(rows, "ActivityId").toString());
        assertEquals("[sent, opt-out]", column(rows, "Verb").toString());
        assertEquals("[Mail 1, Out]", column(rows, "What").toString());
        assertEquals("[5, 2]", column(rows, "Score").toString());
        assertEquals("l-1:1", rows.get(1).get("ContactId"));
        // Selecting fewer columns must not change how Verb is derived.
        assertEquals("[sent, opt-out]", column(read("SELECT ActivityId, Verb FROM ScoreDetails WHERE ContactId = 'l-1:1'"), "Verb").toString());
    }

    @Test
    public void aScoredActivityMissingFromTheActivityListKeepsWhatItHolds() throws Exception {
        HttpServer facts = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        facts.createContext("/", exchange -> {
            // The score details name a9, which the empty activitylist does not hold, so the row
            // keeps the id from the details while Verb stays null.
            byte[] body = "{\"activity\":{\"score\":4,\"ScoreDetails\":[{\"id\":\"a9\",\"score\":4}]},\"activitylist\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        facts.start();
        // Sends every request of this read to the one-off server; the finally block restores the
        // stub URL so later tests reach the shared stub again.
        System.setProperty("acton.url", "http://localhost:" + facts.getAddress().getPort());
        try {
            List<ActonRow> rows = read("SELECT * FROM ScoreDetails WHERE ContactId = 'l-1:1'");
            assertEquals("[a9]", column(rows, "ActivityId").toString());
            assertEquals("[null]", column(rows, "Verb").toString());
        } finally {
            System.setProperty("acton.url", ActonFilterTest.api.getUrl());
            facts.stop(0);
        }
    }

    @Test
    public void staticTablesAreReadThroughTheirFilters() throws Exception {
        List<ActonRow> rows = read("SELECT * FROM Campaigns WHERE Id = 'c2'");
        assertEquals("[Fall]", column(rows, "Name").toString());
        // Created holds creationTimestampEpoch as stored, not as a formatted date.
        assertEquals("2000", rows.get(0).get("Created"));
        assertEquals("[1000, 2000]", column(read("SELECT * FROM Campaigns"), "Created").toString());
        // Only the second opt-out's timestamp is expected to pass the date bound.
        assertEquals("[b@x.org]", column(read("SELECT * FROM Optout WHERE Timestamp >= '2024-01-01'"), "Email").toString());
    }

    @Test
    public void ofAnAndTheRowsMeetOnlyThePartsTheUrlLeaves() throws Exception {
        // Timestamp, MessageId and Drilldown are answered by the URL; the extra Email and Name
        // equalities are left over and applied to the returned rows, leaving one row each.
        assertEquals("[Email=b@x.org]", QuerySelectTest.rows("SELECT Email FROM Optout WHERE Timestamp > '2024-01-01' AND Email = 'b@x.org'").toString());
        assertEquals("[Name=B]", QuerySelectTest.rows("SELECT Name FROM DrilldownReports WHERE MessageId = 'm7' AND Drilldown = 'OPENED' AND Name = 'B'").toString());
    }

    @Test
    public void filterInputsGoIntoTheUrlAndTheirValuesAreChecked() throws Exception {
        // Type = 'SENT' becomes the query parameter type=SENT rather than a row filter, and the
        // input column is not echoed as a column of the output row.
        assertEquals("message?type=SENT", ActonFilterTest.url("SELECT * FROM Messages WHERE Type = 'SENT'"));
        assertEquals("[Id=m1]", QuerySelectTest.rows("SELECT Id FROM Messages WHERE Type = 'SENT'").toString());
        assertFalse(QuerySelectTest.rows("SELECT * FROM Messages WHERE Type = 'SENT'").get(0).contains(" Type="));
        try {
            // NOPE is outside the values the Type input allows, so the read fails with a
            // ProviderException naming both the value and the column.
            QuerySelectTest.rows("SELECT Id FROM Messages WHERE Type = 'NOPE'");
            fail();
        } catch (ProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'NOPE' is not an allowed value for the 'Type' column"));
        }
    }

    @Test
    public void anUnknownColumnReadsNullWithValidationOff() throws Exception {
        // With DisableValidation the unknown Shoe column is accepted and read as null on every row
        // instead of being rejected.
        assertEquals("[Name=Ann Shoe=null, Name=Bob Shoe=null]",
            QuerySelectTest.rows("SELECT Name, Shoe FROM List_Spring_Leads LIMIT 2", "DisableValidation", "true").toString());
    }

    @Test
    public void reportsByPeriodGiveTheirPeriodAlone() throws Exception {
        // Period selects that month's counts entry alone, so March's 10 comes back and February's
        // 7 does not.
        assertEquals("[Sent=10]", QuerySelectTest.rows("SELECT Sent FROM ReportsByPeriod WHERE Period = 'March 2024'").toString());
    }

    @Test
    public void anInThePathTakesIsReadOnceForEachValue() throws Exception {
        // The IN on MessageId, which fills a path segment, expands into one read of
        // message/r1/report and one of message/r2/report, with their rows joined in IN order.
        assertEquals("[MessageId=r1 Sent=3, MessageId=r2 Sent=4]",
            QuerySelectTest.rows("SELECT MessageId, Sent FROM Reports WHERE MessageId IN ('r1', 'r2')").toString());
    }
}
