/*
 * Tests that SELECT text parses into the expected condition tree and that FilterQueryBuilder turns
 * each table's filters into the request URL, against a stub API whose address the tests put in the
 * acton.url system property. Setup registers one list and three senders. Most cases parse a
 * statement, look up the table's schema and ask the builder for its URL, comparing it with the
 * expected path and query string. Filters a table's definition cannot send stay out of the URL,
 * and unusable values or statements must fail with a given message.
 */
package SelriVia;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActonFilterTest {

    static ActonApiStub api;

    @BeforeClass
    public static void start() throws Exception {
        // The stub must be running and acton.url set before any test asks for a schema; stop
        // clears the property again afterwards.
        api = new ActonApiStub();
        System.setProperty("acton.url", api.getUrl());
        // The list l-1, Spring Leads, is what the tests read as List_Spring_Leads and
        // List_Spring_Leads_Score.
        api.addList("l-1", "Spring Leads", "E-mail Address", "E-mail Address", "Name");
        for (String name : new String[] { "Ann", "Bob", "Cy" }) {
            // The three senders Ann, Bob and Cy are the rows the Users table gives.
            api.addItem("account/senders", "", "uuid", "u-" + name, "name", name);
        }
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("acton.url");
        api.stop();
    }

    static SelectStatement select(String sql) throws Exception {
        return new SelectStatement(new StatementWrapper(sql), new ParseContext());
    }

    /**
     * Arguments come in name, value pairs.
     */
    static ActonRequest request(String... values) {
        ActonRequest request = new ActonRequest();
        request.setAttribute("connection", new ConnectionConfig());
        for (int i = 0; i < values.length; i += 2) {
            request.set(values[i], values[i + 1]);
        }
        return request;
    }

    static FilterQueryBuilder builder(SqlStatement query, QueryType type) throws Exception {
        // The schema is found with a bare request whose connection has no properties, and the same
        // schema serves as the view info.
        QueryContext schema = RowFiller.findSchema(request(), query.getTableName());
        FilterQueryBuilder builder = new FilterQueryBuilder(query, type, schema);
        builder.setViewInfo(schema);
        return builder;
    }

    static String url(String sql) throws Exception {
        return builder(select(sql), QueryType.SELECT).getUrl();
    }

    /**
     * fail throws an AssertionError, not an ActonException, so a statement that does not fail
     * escapes the catch and fails the test.
     */
    static void fails(String sql, String message) throws Exception {
        try {
            url(sql);
            fail(sql);
        } catch (ActonException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void selectParsesIntoOneWhereTree() throws Exception {
        SelectStatement s = select("SELECT a, [b c] FROM t WHERE NOT (a = 1 OR [b c] <> 'x') AND d IN (1, 'y') AND e LIMIT 5");
        assertEquals("b c", s.getColumns().get(1).getName());
        assertEquals(5, s.getLimit());
        // AND groups from the left, so the tree is ((NOT (...) AND d IN ...) AND e), and the bare
        // column e on the right becomes a RawFilter.
        CompoundCondition and = (CompoundCondition) s.getWhere();
        assertTrue(and.getRight() instanceof RawFilter);
        ComparisonCondition in = (ComparisonCondition) ((CompoundCondition) and.getLeft()).getRight();
        assertEquals(ComparisonOperator.IN, in.getOperator());
        assertEquals(2, ((ListValue) in.getValue()).getItems().size());
        CompoundCondition or = (CompoundCondition) ((NotFilter) ((CompoundCondition) and.getLeft()).getLeft()).getFilter();
        assertEquals(LogicalOperator.Or, or.getOperator());
        assertEquals(ComparisonOperator.NOT_EQUAL, ((ComparisonCondition) or.getRight()).getOperator());
        assertTrue(select("SELECT * FROM t").getColumns().get(0) instanceof WildcardItem);
        // Each statement stops short or has a bad LIMIT, and parsing must throw ProviderException.
        for (String bad : new String[] { "SELECT a FROM t WHERE a =", "SELECT a FROM t LIMIT x", "SELECT a FROM t WHERE (a = 1" }) {
            try {
                select(bad);
                fail(bad);
            } catch (ProviderException expected) {
            }
        }
    }

    @Test
    public void filtersOfStaticTablesGoIntoTheUrl() throws Exception {
        assertEquals("campaigns/c1", url("SELECT * FROM Campaigns WHERE Id = 'c1'"));
        assertEquals("campaigns", url("SELECT Name FROM Campaigns WHERE Name = 'x'"));
        // Both filters fill the route's placeholders, with the Drilldown value written lower-case.
        assertEquals("message/m1/report/sent", url("SELECT * FROM DrilldownReports WHERE MessageId = 'm1' AND Drilldown = 'SENT'"));
        // no route can be filled: the last one is asked for as it stands
        assertEquals("message/{messageid}/report", url("SELECT * FROM Reports"));
        // 'March 2024' is sent as 2403, the year's last two digits followed by the month.
        assertEquals("message/report?period=2403", url("SELECT * FROM ReportsByPeriod WHERE Period = 'March 2024'"));
        assertEquals("image?foldernames=Logos", url("SELECT * FROM Images WHERE FolderName = 'Logos'"));
        // The IN values are joined with ; and form-encoded, so ; becomes %3B and the space +.
        assertEquals("image?foldernames=A%3BB+c", url("SELECT * FROM Images WHERE FolderName IN ('A', 'B c')"));
        // The date is sent as epoch milliseconds at UTC midnight: a strict > adds one millisecond,
        // while <= sends the instant itself.
        assertEquals("list/optout?createdafter=1704067200001", url("SELECT * FROM Optout WHERE Timestamp > '2024-01-01'"));
        assertEquals("list/hardbounce?createdbefore=1704067200000", url("SELECT * FROM Hardbounce WHERE Timestamp <= '2024-01-01'"));
        // an OR is not sent; its part in the URL stays out
        assertEquals("account/senders", url("SELECT * FROM Users WHERE Name = 'a' OR Name = 'b'"));
    }

    @Test
    public void onlyComparisonsTheDefinitionsAllowGoIntoTheUrl() throws Exception {
        // Users' Name is not filterable; Optout's Timestamp takes <, >, <= and >= alone
        for (String where : new String[] { "Name IN ('Ann','Bob')", "Name <> 'Ann'", "Name > 'B'", "Name = 'Bob'" }) {
            // Each comparison on the non-filterable column leaves the URL bare.
            assertEquals("account/senders", url("SELECT * FROM Users WHERE " + where));
        }
        assertEquals("list/optout", url("SELECT * FROM Optout WHERE Timestamp = '2024-01-01'"));
        // Comparisons left out of the URL still hold for the rows returned.
        assertEquals("[Name=Ann, Name=Bob]", QuerySelectTest.rows("SELECT Name FROM Users WHERE Name IN ('Ann','Bob')").toString());
        assertEquals("[Name=Bob, Name=Cy]", QuerySelectTest.rows("SELECT Name FROM Users WHERE Name <> 'Ann'").toString());
        assertEquals("[Name=Bob, Name=Cy]", QuerySelectTest.rows("SELECT Name FROM Users WHERE Name > 'B'").toString());
    }

    @Test
    public void textLeftAfterASelectIsASyntaxError() throws Exception {
        // Each pair holds the token the error must name and the statement; an ORDER BY after WHERE
        // or after a UNION, or a stray word, is left over.
        String[][] cases = { { "ORDER", "SELECT Name FROM Users WHERE Name = 'Ann' ORDER BY Name DESC" },
            { "ORDER", "SELECT Name FROM Users UNION SELECT Name FROM Users ORDER BY Name" }, { "OOPS", "SELECT Name FROM Users WHERE Name = 'Ann' OOPS AND Name = 'x'" } };
        for (String[] c : cases) {
            try {
                select(c[1]);
                fail(c[1]);
            } catch (ProviderException e) {
                assertEquals("Syntax error near [" + c[0] + "]", e.getMessage());
            }
        }
        // A trailing semicolon is accepted.
        assertEquals("Users", select("SELECT Name FROM Users;").getTableName());
    }

    @Test
    public void filtersOfListTablesAndScoreViewsGoIntoTheUrl() throws Exception {
        // With SELECT * and no filter, the list URL carries datequalifiers=true.
        assertEquals("list/l-1?datequalifiers=true", url("SELECT * FROM List_Spring_Leads"));
        // >= on the created date sends one millisecond before the instant; the selected columns go
        // into fields joined by ;, and the e-mail equality is left out.
        assertEquals("list/l-1?fields=Name;E-mail+Address&createdafter=1704067199999",
            url("SELECT Name, [E-mail Address] FROM List_Spring_Leads WHERE __created_date >= '2024-01-01' AND [E-mail Address] = 'a@x.org'"));
        // Equality on the modified date becomes a window from one millisecond before the instant
        // to one after.
        assertEquals("list/l-1?modbefore=1704067200001&modafter=1704067199999&datequalifiers=true",
            url("SELECT * FROM List_Spring_Leads WHERE __modified_date = '2024-01-01'"));
        assertEquals("list/l-1/record/l-1:7/facts?datequalifiers=true",
            url("SELECT * FROM List_Spring_Leads_Score WHERE ContactId = 'l-1:7'"));
        // ScoreDetails takes its list from the part of ContactId before the colon, so 'l-2:7'
        // reads list l-2.
        FilterQueryBuilder details = builder(select("SELECT * FROM ScoreDetails WHERE ContactId = 'l-1:7'"), QueryType.SELECT);
        assertEquals("list/l-1/record/l-1:7/facts", details.getUrl());
        assertEquals("list/l-2/record/l-2:7/facts", url("SELECT * FROM ScoreDetails WHERE ContactId = 'l-2:7'"));
        assertEquals("l-1:7", details.getContactId());
        assertTrue(details.isSingleItem());
    }

    @Test
    public void unusableFiltersAndQueriesFail() throws Exception {
        // A ContactId without a list prefix, a Drilldown outside its allowed values, a Period
        // without the full month name and an unreadable date each fail with the message given.
        fails("SELECT * FROM ScoreDetails WHERE ContactId = '7'", "A row with that key was not found");
        fails("SELECT * FROM DrilldownReports WHERE MessageId = 'm1' AND Drilldown = 'NOPE'", "not an allowed value");
        fails("SELECT * FROM ReportsByPeriod WHERE Period = 'Mar 2024'", "The format of the Period");
        fails("SELECT * FROM Optout WHERE Timestamp > 'soon'", "not a valid date");
        InsertStatement insert = new InsertStatement(new StatementWrapper("INSERT INTO Campaigns (Name) VALUES ('x')"), new ParseContext());
        try {
            // Campaigns has no route for an INSERT, so building its URL throws.
            builder(insert, QueryType.INSERT).getUrl();
            fail();
        } catch (ProviderException e) {
            assertTrue(e.getMessage().startsWith("No route"));
        }
    }
}
