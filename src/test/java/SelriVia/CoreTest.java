/*
 * Unit tests for small helpers, each exercised directly without a server: the table-definition
 * registry, the period formatting and parameter names of API tables, message translation and
 * formatting, hash name normalization, the MODE function, SQL token comparison, a few data
 * structures, handler chaining, and the text of ActonException. Each test states the expected
 * output for chosen inputs, including empty, null and failing ones.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Locale;
import org.junit.Test;

public class CoreTest {

    @Test
    public void registryFindsDefinitionsOfTheActOnConnectorInAnyCase() throws Exception {
        // Connector names match in any case, as the check with ACTON shows.
        ActOnTableRegistry reg = ActOnTableRegistry.forConnector("acton");
        assertTrue(ActOnTableRegistry.hasConnector("ACTON"));
        // Definition lookup by file name ignores case, but hasDefinition needs the extension, so
        // campaigns alone is not found.
        assertTrue(reg.findDefinition("campaigns.rsd").contains("title=\"Campaigns\""));
        assertTrue(reg.hasDefinition("GetOAuthAccessToken.rsb"));
        assertFalse(reg.hasDefinition("campaigns"));
        // Definition names are listed in upper case.
        assertTrue(Arrays.asList(reg.getDefinitionNames()).contains("USERS.RSD"));
        // Each metadata entry is an array whose third element is the table title; the first entry
        // is Campaigns.
        assertEquals("Campaigns", reg.getMetadata().get(0)[2]);
        // The registry for the connector and getActOn share one metadata list instance.
        assertSame(reg.getMetadata(), ActOnTableRegistry.getActOn().getMetadata());

        // An unknown connector still yields a registry, only an empty one: null definitions, no
        // names and empty metadata.
        ActOnTableRegistry unknown = ActOnTableRegistry.forConnector("Other");
        assertFalse(ActOnTableRegistry.hasConnector("Other"));
        assertNull(unknown.findDefinition("CAMPAIGNS.RSD"));
        assertEquals(0, unknown.getDefinitionNames().length);
        assertTrue(unknown.getMetadata().isEmpty());
    }

    @Test
    public void apiTablesFormatPeriodsAndNameParameters() throws Exception {
        // The result is the two-digit year followed by the two-digit month, so 2024 gives 24 and
        // March gives 03.
        assertEquals("2403", ApiTables.formatPeriod("March 2024"));
        // The rejected inputs are a lower-case month, a two-digit year, trailing text, and a year
        // without a month.
        for (String bad : new String[] {"march 2024", "March 24", "March 2024 x", "2024"}) {
            try {
                ApiTables.formatPeriod(bad);
                fail(bad);
            } catch (ProviderException e) {
                assertEquals("393220", e.getErrorCode());
                assertEquals("The format of the Period must be '{Month} YYYY'", e.getMessage());
            }
        }
        // DrilldownReports gets its parameter names in lower case; a table without parameters gets
        // null.
        assertArrayEquals(new String[] {"drilldown", "messageid"}, ApiTables.getParameterNames("DrilldownReports"));
        assertNull(ApiTables.getParameterNames("Media"));
        // A list score table name gets the single parameter ContactId, with its casing kept.
        assertArrayEquals(new String[] {"ContactId"}, ApiTables.getParameterNames("List_Leads_Score"));
    }

    @Test
    public void messageCatalogTranslatesFormatsAndMakesErrors() {
        MessageCatalog c = MessageCatalog.instance;
        // Translation applies only within the default resource; other resources and unknown texts
        // come back unchanged.
        assertEquals("Test connection successful.", c.translate(MessageFormatter.defaultResource, "Connection test successful."));
        assertEquals("Connection test successful.", c.translate("other", "Connection test successful."));
        assertEquals("Unknown text", c.translate(MessageFormatter.defaultResource, "Unknown text"));
        // format translates the pattern first and then fills {0}; the second translated pattern
        // has no slot for the port, so 80 is dropped.
        assertEquals("The query fails, the reason is 'timeout'.", MessageCatalog.format("The query failed: '{0}'.", "timeout"));
        assertEquals("db remoting server starts.", MessageCatalog.format("{0} running on port {1}.", "db", 80));

        // createException puts the code and the formatted message on the exception.
        ProviderException e = MessageCatalog.createException("42", "The DSN '{0}' does not exist.", "x");
        assertEquals("42", e.getErrorCode());
        assertEquals("The DSN 'x' does not exist.", e.getMessage());
        // The builder translates its text before building, which gives the reworded message.
        assertEquals("The operation is not supported.",
            MessageCatalog.createMessageBuilder("This operation is not supported.").build().getMessage());
    }

    @Test
    public void hashNamesNormalizeByNameAndOid() {
        // Names and dotted OIDs normalize to the same short name; SHA-1 and MD5 come back without
        // a hyphen, the SHA-2 family with one.
        assertEquals("sha1", HashAlgorithmNames.normalizeHashName("SHA-1"));
        assertEquals("sha1", HashAlgorithmNames.normalizeHashName("1.3.14.3.2.26"));
        assertEquals("md5", HashAlgorithmNames.normalizeHashName("1.2.840.113549.2.5"));
        assertEquals("sha-256", HashAlgorithmNames.normalizeHashName("Sha256"));
        assertEquals("sha-384", HashAlgorithmNames.normalizeHashName("2.16.840.1.101.3.4.2.2"));
        assertEquals("sha-512", HashAlgorithmNames.normalizeHashName("SHA512"));
        assertEquals("sha-224", HashAlgorithmNames.normalizeHashName("2.16.840.1.101.3.4.2.4"));
        // Both null and empty give an empty string rather than an error.
        assertEquals("", HashAlgorithmNames.normalizeHashName(null));
        assertEquals("", HashAlgorithmNames.normalizeHashName(""));
        try {
            // An unsupported name throws HashException with code 1099.
            HashAlgorithmNames.normalizeHashName("sha3");
            fail();
        } catch (HashException e) {
            assertEquals(1099, e.getCode());
        }
        assertTrue(HashAlgorithmNames.equalsIgnoreCase("Sha1", "sHA1"));
        // Two nulls count as equal, but null against a string does not.
        assertTrue(HashAlgorithmNames.equalsIgnoreCase(null, null));
        assertFalse(HashAlgorithmNames.equalsIgnoreCase("sha", null));
        assertTrue(HashAlgorithmNames.equalsIgnoreCase("TITLE", "title", Locale.ROOT));
        assertFalse(HashAlgorithmNames.equalsIgnoreCase("TITLE", "title", new Locale("tr")));
        assertFalse(HashAlgorithmNames.equalsIgnoreCase("md5", "md55", Locale.ROOT));
    }

    @Test
    public void modePicksTheNthMostFrequentNumber() throws Exception {
        ModeFunction mode = new ModeFunction();
        // 1 and 3 appear twice and 2 once; the test expects 1 first among the tied values and 3
        // second.
        String[] values = {"3", "1", "3", "1", "2"};
        assertEquals("1", mode.evaluate(values, null));
        // An index of 0 acts like no index and picks the first value, 2 picks the second, and 3
        // runs past the two repeated values and gives an empty string.
        assertEquals("1", mode.evaluate(values, new String[] {"0"}));
        assertEquals("3", mode.evaluate(values, new String[] {"2"}));
        assertEquals("", mode.evaluate(values, new String[] {"3"}));
        // When no value repeats there is no mode, so the result is empty.
        assertEquals("", mode.evaluate(new String[] {"1", "2"}, null));
        // Decimal values come back as written.
        assertEquals("2.5", mode.evaluate(new String[] {"2.5", "2.5", "7"}, null));
    }

    @Test
    public void sqlTokensCompareIgnoringCase() {
        SqlToken select = new SqlToken("select", TokenType.Identifier);
        // Identifier tokens compare and hash without regard to case, but a different token type
        // makes them unequal.
        assertEquals(new SqlToken("SELECT", TokenType.Identifier), select);
        assertEquals(select.hashCode(), new SqlToken("SELECT", TokenType.Identifier).hashCode());
        assertNotEquals(new SqlToken("select", TokenType.Operator), select);
        // equals also accepts a plain string.
        assertTrue(select.equals("Select"));
        assertTrue(select.matchesIdentifier("SELECT"));
        // A bracket-quoted token does not match as an identifier, and a quoted @id is not taken as
        // a parameter.
        assertFalse(new SqlToken("select", true, "[", "]", TokenType.Identifier).matchesIdentifier("select"));
        assertTrue(SqlToken.PARAMETER.isParameter());
        assertTrue(new SqlToken("@id", TokenType.Identifier).isParameter());
        assertFalse(new SqlToken("@id", true, "[", "]", TokenType.Identifier).isParameter());
        // Only an empty identifier counts as empty; an empty operator does not.
        assertTrue(new SqlToken("", TokenType.Identifier).isEmpty());
        assertFalse(new SqlToken("", TokenType.Operator).isEmpty());
    }

    @Test
    public void smallModelsDoTheirWork() throws Exception {
        IntStack stack = new IntStack();
        // After forty pushes, pop returns the last value, 39, which leaves 38 on top.
        for (int i = 0; i < 40; i++) {
            stack.push(i);
        }
        assertEquals(40, stack.getSize());
        assertEquals(39, stack.pop());
        assertEquals(38, stack.peek());

        // A default pattern matches every non-null string, including a literal *, and its clone
        // behaves the same.
        WildcardPattern star = new WildcardPattern();
        assertTrue(star.matches("*"));
        assertTrue(star.matches("abc"));
        assertFalse(star.matches(null));
        assertTrue(((WildcardPattern) star.clone()).matches("*"));

        ElementMapping[] first = {new ElementMapping()};
        ElementMapping[] second = {new ElementMapping()};
        ElementMapping[][] seen = new ElementMapping[1][];
        HandlerContext ctx = new HandlerContext("src", new ElementMapping[0]);
        // The first handler's output is handed to the second as its input, and the context ends
        // with the second handler's output.
        new ChainedHandler(c -> c.output = first, c -> { seen[0] = c.input; c.output = second; }).handle(ctx);
        assertSame(first, seen[0]);
        assertSame(second, ctx.output);

        ExpressionNode child = new ColumnExpression("a");
        ExpressionTree tree = new ExpressionTree(null, new ExpressionNode[] {child});
        // Cloning the tree copies its children, so the clone holds a new node while the original
        // keeps its own.
        ExpressionTree copy = (ExpressionTree) tree.clone();
        assertNotSame(child, copy.getChildren()[0]);
        assertSame(child, tree.getChildren()[0]);
    }

    @Test
    public void actonExceptionFormsItsMessageText() {
        // getMessageText joins the code and the message with ' -- ' and uses nothing for a null
        // code; a third argument replaces the whole text.
        assertEquals("12 -- bad", new ActonException("12", "bad").getMessageText());
        assertEquals(" -- bad", new ActonException(null, "bad").getMessageText());
        assertEquals("as is", new ActonException("12", "bad", "as is").getMessageText());
        // toString puts the code in brackets before the message, and shows the message alone when
        // the code is empty.
        assertEquals("[12] bad", new ActonException("12", "bad").toString());
        assertEquals("bad", new ActonException("", "bad").toString());
    }
}
