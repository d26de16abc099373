package SelriVia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class QueryUnionTest {

    @BeforeClass
    public static void start() throws Exception {
        // Starts the shared stub with Leads loaded; stop shuts down that same stub through
        // QuerySelectTest.
        QuerySelectTest.start();
        QuerySelectTest.api.addList("l-2", "Guests", "E-mail Address", "E-mail Address", "Name");
        QuerySelectTest.api.addRecord("l-2", "cy@x.org", "Cyrus");
        QuerySelectTest.api.addRecord("l-2", "di@x.org", "Di");
    }

    @AfterClass
    public static void stop() {
        QuerySelectTest.stop();
    }

    @Test
    public void aUnionRunsBothSelectsAndKeepsOneOfEachEqualRowUnlessAll() throws Exception {
        String sql = "SELECT [E-mail Address] FROM List_Leads WHERE Age > 9 UNION%s SELECT [E-mail Address] FROM List_Guests;";
        assertEquals("[E-mail Address=bob@x.org, E-mail Address=cy@x.org, E-mail Address=di@x.org]",
            QuerySelectTest.rows(String.format(sql, "")).toString());
        assertEquals("[E-mail Address=bob@x.org, E-mail Address=cy@x.org, E-mail Address=cy@x.org, E-mail Address=di@x.org]",
            QuerySelectTest.rows(String.format(sql, " ALL")).toString());
        // The columns take their names from the first select, so Guests' Name lands under Age and
        // its e-mail under Name. The last select is a constant row with no table.
        assertEquals("[Age=10 Name=Bob, Age=31 Name=Cy, Age=Cyrus Name=cy@x.org, Age=x Name=y]", QuerySelectTest.rows("SELECT Age, Name FROM List_Leads "
            + "WHERE Age > 9 UNION SELECT Name, [E-mail Address] FROM List_Guests WHERE Name = 'Cyrus' UNION ALL SELECT 'x', 'y'").toString());
        try {
            // Two columns on the left against one on the right raises the count mismatch.
            QuerySelectTest.rows("SELECT Name, Age FROM List_Leads UNION SELECT Name FROM List_Guests");
            fail();
        } catch (ProviderException e) {
            assertEquals("SQL column count does not match.", e.getMessage());
        }
    }

    @Test
    public void unionCombinesItsSourcesLeftThenRight() throws Exception {
        SelectStatement left = ActonFilterTest.select("SELECT Name, Age FROM List_A");
        SelectStatement right = ActonFilterTest.select("SELECT [E-mail Address] FROM List_B");
        // The left statement is given to the constructor and the right one set afterwards;
        // getFields lists the left's columns before the right's.
        UnionView union = new UnionView(left, new TableContext(new ConnectionConfig()));
        union.setRightSource(right);
        List<String> names = new ArrayList<String>();
        for (ColumnInfo field : union.getFields()) {
            names.add(field.getText());
        }
        assertEquals("[Name, Age, E-mail Address]", names.toString());
        // getColumns returns the left statement's own list, not a copy.
        assertSame(left.getColumns(), union.getColumns());
        left.getTable().setColumnSet(new ColumnSet(new ColumnInfo[] { ColumnSet.column(null, "Name") }));
        // "name" finds the left set holding Name regardless of case, while Age is in no set and
        // gives null.
        assertSame(left.getColumnSet(), union.findColumnSet("name"));
        assertNull(union.findColumnSet("Age"));

        List<String> visited = new ArrayList<String>();
        // The visitor sees each statement's table and then its items, left before right; catalogs
        // are ignored.
        union.accept(new StatementVisitor() {
            public void visitStatement(SqlStatement statement) {
                visited.add(statement.getTableName());
            }

            public void visitItem(Item item) {
                visited.add(item.getName());
            }

            public void visitCatalog(String catalog) {
            }
        });
        assertEquals("[List_A, Name, Age, List_B, E-mail Address]", visited.toString());

        assertTrue(union.getSortFields().isEmpty());
        ObjectList<SortField> sort = new ObjectList<SortField>();
        sort.add(new SortField("Age"));
        union.setSortFields(sort);
        union.setMode(UnionMode.All);
        // The clone holds copies of both sources and keeps the sort fields and the mode.
        UnionView copy = (UnionView) union.clone();
        assertNotSame(left, copy.getLeftSource());
        assertNotSame(right, copy.getRightSource());
        assertEquals("List_B", copy.getRightSource().getTableName());
        assertEquals(3, copy.getFields().size());
        assertEquals("Age", copy.getSortFields().get(0).getName());
        assertEquals(UnionMode.All, copy.getMode());
    }
}
