package SelriVia;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueryUnionTest {

    @Test
    public void unionCombinesItsSourcesLeftThenRight() throws Exception {
        SelectStatement left = ActonFilterTest.select("SELECT Name, Age FROM List_A");
        SelectStatement right = ActonFilterTest.select("SELECT [E-mail Address] FROM List_B");
        UnionView union = new UnionView(left, new TableContext(new ConnectionConfig()));
        union.setRightSource(right);
        List<String> names = new ArrayList<String>();
        for (ColumnInfo field : union.getFields()) {
            names.add(field.getText());
        }
        assertEquals("[Name, Age, E-mail Address]", names.toString());
        assertSame(left.getColumns(), union.getColumns());
        left.getTable().setColumnSet(new ColumnSet(new ColumnInfo[] { ColumnSet.column(null, "Name") }));
        assertSame(left.getColumnSet(), union.findColumnSet("name"));
        assertNull(union.findColumnSet("Age"));

        List<String> visited = new ArrayList<String>();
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
        UnionView copy = (UnionView) union.clone();
        assertNotSame(left, copy.getLeftSource());
        assertNotSame(right, copy.getRightSource());
        assertEquals("List_B", copy.getRightSource().getTableName());
        assertEquals(3, copy.getFields().size());
        assertEquals("Age", copy.getSortFields().get(0).getName());
        assertEquals(UnionMode.All, copy.getMode());
    }
}
