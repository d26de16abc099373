/*
 * Parses INSERT statements with InsertStatement and checks what the parser reads back: the table
 * name, column list, value rows, source query, OUTPUT clause and error messages. Each case goes
 * through insert, which builds a new StatementWrapper and ParseContext. Parsed values are checked
 * by evaluating expressions through value. The errors test runs pairs of SQL and an expected
 * message fragment, and each pair must throw ProviderException.
 */
package SelriVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SqlInsertTest {

    /**
     * Builds a new StatementWrapper and ParseContext on every call, and parse failures propagate
     * through the declared exception.
     */
    static InsertStatement insert(String sql) throws Exception {
        return new InsertStatement(new StatementWrapper(sql), new ParseContext());
    }

    /**
     * Evaluates the expression and renders it with asString(null), so the tests compare text such
     * as "2" or "-5" rather than typed values.
     */
    static String value(Expression e) {
        return e.evaluate().asString(null);
    }

    @Test
    public void defaultValues() throws Exception {
        InsertStatement ins = insert("INSERT INTO t DEFAULT VALUES");
        assertTrue(ins.isDefaultValues());
        assertEquals("t", ins.getTableName());
        // A DEFAULT VALUES insert yields an empty row list, not a null one.
        assertEquals(0, ins.getValueRows().size());
    }

    @Test
    public void valuesRowsColumnsAndBareIdentifier() throws Exception {
        InsertStatement ins = insert("INSERT INTO t (a, b) VALUES (1, 'x'), (2, y)");
        assertEquals("b", ins.getColumns().get(1).getName());
        assertEquals(2, ins.getValueRows().size());
        Expression[] second = ins.getValueRows().get(1);
        assertEquals("2", value(second[0]));
        // The bare identifier y in a value row must evaluate as the STRING "y", not as a column
        // reference.
        assertEquals(ValueType.STRING, second[1].evaluate().getType());
        assertEquals("y", value(second[1]));
        assertEquals("x", value(ins.getValueRows().get(0)[1]));

        // Without a column list, getColumns is empty. The doubled quote in 'it''s' must unescape
        // to a single quote, and the trailing semicolon must be accepted.
        InsertStatement noList = insert("INSERT INTO t VALUES (1, NULL, 'it''s');");
        assertEquals(0, noList.getColumns().size());
        Expression[] row = noList.getValueRows().get(0);
        assertEquals(ValueType.NULL, row[1].evaluate().getType());
        assertEquals("it's", value(row[2]));
    }

    @Test
    public void selectAndExec() throws Exception {
        InsertStatement sel = insert("INSERT INTO t (a) SELECT a FROM u");
        assertEquals("u", sel.getQuery().getTableName());
        assertEquals("a", sel.getQuery().getColumns().get(0).getName());
        // A parenthesized SELECT after the column list is still taken as the query, and here
        // getQuery yields a SelectStatement.
        assertTrue(((SelectStatement) insert("INSERT INTO t (a, b) (SELECT * FROM u)").getQuery()).hasWildcard());

        InsertStatement exec = insert("INSERT INTO t EXEC p");
        // An EXEC source is held in the subquery field as an ExecStatement, and the clone must
        // keep it.
        assertEquals("p", ((ExecStatement) exec.subquery).getProcedure());
        InsertStatement copy = (InsertStatement) exec.clone();
        assertEquals("p", ((ExecStatement) copy.subquery).getProcedure());
    }

    @Test
    public void qualifiedNameOutputClauseAndClone() throws Exception {
        // The bracketed catalog and the double-quoted table name must come back without their
        // quotes. The schema s is not asserted.
        InsertStatement ins = insert("INSERT INTO [c].s.\"t\" (a) OUTPUT INSERTED.a VALUES ('v')");
        assertEquals("c", ins.getCatalog());
        assertEquals("t", ins.getTableName());
        assertEquals("a", ins.getOutput().getColumns().get(0).getName());

        InsertStatement copy = (InsertStatement) ins.clone();
        assertEquals("t", copy.getTableName());
        assertEquals("v", value(copy.getValueRows().get(0)[0]));
        // The original keeps its one row after the copy's rows are cleared, so clone must give the
        // copy its own row list.
        copy.getValueRows().clear();
        assertEquals(1, ins.getValueRows().size());
    }

    @Test
    public void emptyTextsAndSignedNumbersAreValues() throws Exception {
        // An empty literal stays a STRING of length zero, and a sign is folded into the number: -5
        // renders "-5" and +2.5 renders "2.5". The UPDATE checks the same for SET values and a
        // WHERE comparison.
        Expression[] row = insert("INSERT INTO t (a, b, c) VALUES ('', -5, +2.5)").getValueRows().get(0);
        assertEquals(ValueType.STRING, row[0].evaluate().getType());
        assertEquals("", value(row[0]));
        assertEquals("-5", value(row[1]));
        assertEquals("2.5", value(row[2]));
        UpdateStatement update = new UpdateStatement(new StatementWrapper("UPDATE t SET a = '', b = -1 WHERE c = -2"), new ParseContext());
        assertEquals("", value(update.getColumns().get(0).getValue()));
        assertEquals("-1", value(update.getColumns().get(1).getValue()));
        assertEquals("-2", value(((ComparisonCondition) update.getWhere()).getValue()));
    }

    @Test
    public void errors() throws Exception {
        // Each pair is input SQL and a fragment the message must contain. Count mismatches are
        // covered with an extra value, a missing value and a SELECT source.
        String[][] cases = {
            { "INSERT INTO", "Expected table name" },
            { "INSERT INTO t (a) VALUES (1, 2)", "VALUES clause does not match" },
            { "INSERT INTO t (a, b) VALUES (1)", "VALUES clause does not match" },
            { "INSERT INTO t (a, b) SELECT a FROM u", "column count does not match" },
            { "INSERT INTO t (a) (1)", "Expected 'VALUES'. Found: (" },
            { "INSERT INTO t (a) VALUES 1", "Expected '('. Found: 1" },
            { "INSERT INTO t (a) VALUES (1) (2)", "Syntax error near [(]" },
        };
        for (String[] c : cases) {
            try {
                insert(c[0]);
                fail(c[0]);
            } catch (ProviderException e) {
                // The assertion message joins the SQL and the actual message, so a failing case
                // identifies itself.
                assertTrue(c[0] + ": " + e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }
}
