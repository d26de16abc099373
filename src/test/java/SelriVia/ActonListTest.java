/*
 * Tests list discovery and list columns against a stub API holding three lists, one segment and
 * their records, reached through the acton.url system property. ActonListMetadata must page
 * through all lists and segments and describe each as a table or view. ActonListTable must take
 * columns from the list headers and, with includedata, column types from the records on every
 * page. The last tests call RestTableOperation directly to check HTTP errors and how XPaths and
 * page attributes become rows.
 */
package SelriVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActonListTest {

    private static ActonApiStub api;

    @BeforeClass
    public static void start() throws Exception {
        api = new ActonApiStub();
        System.setProperty("acton.url", api.getUrl());
        // Bob's empty Score and Ed's 7.5, the fifth record, are what the type test depends on.
        api.addList("l-1", "Spring Leads", "E-mail Address", "E-mail Address", "Name", "Age", "Score");
        api.addRecord("l-1", "ann@x.org", "Ann", "31", "2");
        api.addRecord("l-1", "bob@x.org", "Bob", "42", "");
        api.addRecord("l-1", "cy@x.org", "Cy", "27", "5");
        api.addRecord("l-1", "di@x.org", "Di", "55", "1");
        api.addRecord("l-1", "ed@x.org", "Ed", "38", "7.5");
        // Customers has no records, so its column types come from its headers alone.
        api.addList("l-2", "Customers", "Email", "Email", "City");
        api.addSegment("s-1", "l-1", "Hot Leads");
        // Four records exactly fill two pages of two.
        api.addList("l-3", "Four", "Email", "Email", "Visits");
        for (int i = 0; i < 4; i++) {
            api.addRecord("l-3", "p" + i + "@x.org", "" + i);
        }
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("acton.url");
        api.stop();
    }

    private static ActonRequest request(String... values) {
        ConnectionConfig connection = new ConnectionConfig();
        // These properties come back as BaseCatalogName and BaseSchemaName on the metadata rows.
        connection.setProperty("Catalog", "Cat");
        connection.setProperty("Schema", "ActOn");
        ActonRequest request = new ActonRequest();
        request.setAttribute("connection", connection);
        for (int i = 0; i < values.length; i += 2) {
            request.set(values[i], values[i + 1]);
        }
        return request;
    }

    /** Each row's value of the column, by the row's value of the key column. */
    private static Map<String, String> column(ActonRequest request, String key, String column) {
        // Rows sharing a key value overwrite one another, so the last such row wins.
        Map<String, String> values = new HashMap<String, String>();
        for (ActonRow row : request.getRows()) {
            values.put(row.get(key), row.get(column));
        }
        return values;
    }

    private static List<String> names(ActonRequest request) {
        List<String> names = new ArrayList<String>();
        for (ActonRow row : request.getRows()) {
            names.add(row.get("ColumnName"));
        }
        return names;
    }

    @Test
    public void listDiscoveryPagesThroughAllLists() throws Exception {
        // A page size of 3 against four entries, three lists and a segment, makes discovery read a
        // second page.
        ActonRequest request = request("pagesize", "3");
        new ActonListMetadata().execute(request);

        Map<String, String> types = column(request, "TableName", "TableType");
        assertEquals(8, request.getRows().size());
        assertEquals("TABLE", types.get("List_Spring_Leads"));
        assertEquals("VIEW", types.get("List_Spring_Leads_Score"));
        assertEquals("VIEW", types.get("Segment_Hot_Leads"));
        assertEquals("TABLE", types.get("List_Four"));
        Map<String, String> deletable = column(request, "TableName", "IsDeletable");
        assertEquals("true", deletable.get("List_Customers"));
        assertEquals("false", deletable.get("List_Customers_Score"));
        assertEquals("false", deletable.get("Segment_Hot_Leads"));
        Map<String, String> views = column(request, "TableName", "OTHER:VIEWID");
        assertEquals("l-1", views.get("Segment_Hot_Leads"));
        assertEquals("l-2", views.get("List_Customers_Score"));
        assertEquals("Cat", request.getRows().get(0).get("BaseCatalogName"));
        assertEquals("ActOn", request.getRows().get(0).get("BaseSchemaName"));
        // Discovery also registers special columns under the lower-cased view name, with ContactId
        // second.
        assertEquals("ContactId", ApiTables.specialColumns.get("list_four_score")[1]);
    }

    @Test
    public void listColumnsComeFromTheHeaders() throws Exception {
        ActonRequest request = request("TableName", "List_Spring_Leads");
        new ActonListTable().execute(request);

        // The contact id comes first, then the headers in order, then the date columns and ListId.
        assertEquals("[_contact_id_, E-mail Address, Name, Age, Score, __created_date, __modified_date, ListId]",
            names(request).toString());
        Map<String, String> keys = column(request, "ColumnName", "IsKey");
        assertEquals("true", keys.get("_contact_id_"));
        assertEquals("true", keys.get("E-mail Address"));
        assertEquals("true", keys.get("ListId"));
        // Flags that are not set are absent, so get returns null rather than "false".
        assertNull(keys.get("Name"));
        Map<String, String> readOnly = column(request, "ColumnName", "IsReadOnly");
        assertEquals("true", readOnly.get("_contact_id_"));
        assertEquals("true", readOnly.get("__modified_date"));
        assertNull(readOnly.get("E-mail Address"));
        assertEquals("true", column(request, "ColumnName", "other:emailcolumn").get("E-mail Address"));
        assertEquals("true", column(request, "ColumnName", "IsStandardColumn").get("__created_date"));
        assertEquals("true", column(request, "ColumnName", "IsUpdateable").get("Name"));
        assertEquals("false", column(request, "ColumnName", "IsUpdateable").get("E-mail Address"));
    }

    @Test
    public void listColumnTypesComeFromTheDataOfAllPages() throws Exception {
        // The lower-case table name is accepted, and a page size of 2 splits the five records into
        // pages of 2, 2 and 1.
        ActonRequest request = request("TableName", "list_spring_leads", "includedata", "true", "pagesize", "2");
        new ActonListTable().execute(request);

        Map<String, String> types = column(request, "ColumnName", "DataTypeName");
        assertEquals("string", types.get("Name"));
        assertEquals("integer", types.get("Age"));
        // Score is decimal only because Ed's 7.5 on the last page was read; Bob's empty value does
        // not make it a string.
        assertEquals("decimal", types.get("Score"));
        assertEquals("datetime", types.get("__created_date"));
        assertEquals("string", types.get("ListId"));

        // a list of two full pages, and an empty list, are read to their end
        request = request("TableName", "List_Four", "includedata", "true", "pagesize", "2");
        new ActonListTable().execute(request);
        assertEquals("integer", column(request, "ColumnName", "DataTypeName").get("Visits"));
        request = request("TableName", "List_Customers", "includedata", "true");
        new ActonListTable().execute(request);
        assertEquals("string", column(request, "ColumnName", "DataTypeName").get("City"));
    }

    @Test
    public void scoreAndViewColumnsAreReadOnly() throws Exception {
        // An unreachable address shows that the score view's columns are built without any call to
        // the API; finally restores the stub's address before the assertions.
        System.setProperty("acton.url", "http://localhost:1");
        ActonRequest request = request("TableName", "List_Spring_Leads_Score");
        try {
            new ActonListTable().execute(request);
        } finally {
            System.setProperty("acton.url", api.getUrl());
        }
        assertEquals("[ContactId, Score, ScorePeriod, FirstOutbound, HasBehaviorScore, HasProfileScore, "
            + "HasScoreSheet, LastOutbound]", names(request).toString());
        assertEquals("true", column(request, "ColumnName", "IsKey").get("ContactId"));
        assertEquals("integer", column(request, "ColumnName", "DataTypeName").get("Score"));

        request = request("TableName", "Segment_Hot_Leads");
        new ActonListTable().execute(request);
        // Every column of the segment comes back read-only and neither insertable nor updateable.
        assertEquals(8, request.getRows().size());
        for (ActonRow row : request.getRows()) {
            assertEquals("true", row.get("IsReadOnly"));
            assertEquals("false", row.get("IsInsertable"));
            assertEquals("false", row.get("IsUpdateable"));
        }
    }

    @Test
    public void unknownTablesAndApiErrorsFail() throws Exception {
        try {
            new ActonListTable().execute(request("TableName", "List_Nope"));
            fail();
        } catch (ProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("List_Nope"));
        }
        // A list id the stub does not hold makes the HTTP 404 surface as the ServiceException's
        // error code.
        ActonRequest request = request("url", "https://api.actonsoftware.com/api/1/list/l-9");
        try {
            request.execute(new RestTableOperation(), request, null);
            fail();
        } catch (ServiceException e) {
            assertEquals("404", e.getErrorCode());
        }
    }

    @Test
    public void restRowsCarryElementsAndPageAttributes() throws Exception {
        // Each elementnames# entry is paired with the elementxpaths# after it, naming the column
        // that path fills; rows are the elements under repeatElementXPath.
        ActonRequest params = request("url", "https://api.actonsoftware.com/api/1/list?offset=1&count=2",
            "repeatElementXPath", "/json/result", "elementnames#", "listName", "elementxpaths#", "/json/result/name",
            "elementnames#", "total", "elementxpaths#", "/json/totalCount");
        params.execute(new RestTableOperation(), params, null);

        assertEquals(2, params.getRows().size());
        ActonRow row = params.getRows().get(1);
        assertEquals("Hot Leads", row.get("listName"));
        // sourceId was not named, so each element's own fields come into the row too, while total,
        // read from outside the repeated element, is copied to every row.
        assertEquals("l-1", row.get("sourceId"));
        assertEquals("4", row.get("total"));
        // The offset and count query parameters come back as row attributes.
        assertEquals("1", row.getAttribute("offset"));
        assertEquals("2", row.getAttribute("count"));

        params = request("url", "https://api.actonsoftware.com/api/1/list/l-1?count=2", "repeatElementXPath", "/json/data");
        params.execute(new RestTableOperation(), params, null);
        // Without named paths each data element's values come back as one list, the contact id
        // first and Bob's empty Score as an empty last value.
        assertEquals("[l-1:2, bob@x.org, Bob, 42, ]", params.getRows().get(1).getValues().get(0).toString());
        assertEquals("5", params.getRows().get(1).getAttribute("totalCount"));
    }
}
