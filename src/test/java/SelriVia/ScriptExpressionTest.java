/*
 * Tests ExpressionValue, which expands bracketed parts of a string against a ProcessingContext.
 * The parts can be attributes read from named items, formatter chains after |, and calls with
 * quoted or bare arguments. Backslash escapes and text added later through parse are also covered.
 * A second test checks the ConfigException messages for malformed text and for evaluating
 * formatters with no context.
 */
package SelriVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ScriptExpressionTest {

    /**
     * The constructor parses the text, which is where malformed input raises, and evaluate expands
     * it against pctx.
     */
    private static String eval(String text, ProcessingContext pctx) throws ActonException {
        return new ExpressionValue(text, null).evaluate(pctx);
    }

    @Test
    public void evaluatesTextEscapesAttributesCallsAndDeferredParts() throws Exception {
        var pctx = new ProcessingContext();
        // A bare [name] reads DEFAULT_ITEM, while [row.id] reads the item named row.
        pctx.getItem(ProcessingContext.DEFAULT_ITEM).put("name", "Ann");
        pctx.getItem("row").put("id", "7");
        assertEquals("plain", eval("plain", null));
        // Backslash escapes brackets, newline, tab and backslash itself; no bracketed part
        // remains, so a null context is enough.
        assertEquals("[a]\n\t\\", eval("\\[a\\]\\n\\t\\\\", null));
        assertEquals("id 7 of Ann", eval("id [row.id] of [name]", pctx));
        assertEquals("ann", eval("[name | toLowerCase]", pctx));
        assertEquals("A-n", eval("[name|replace('nn', \"-n\")]", pctx));
        // Bare arguments work too: A is replaced by B, giving Bnn, and the ! outside the brackets
        // is kept.
        assertEquals("Bnn!", eval("[name|replace(A, B)]!", pctx));
        assertEquals("none", eval("[missing|defaultIfEmpty(none)]", pctx));
        // A quoted argument is expanded itself: 'X[row.id]' becomes X7 before toLowerCase.
        assertEquals("x7", eval("[toLowerCase('X[row.id]')]", pctx));
        // With true as the third argument, text may arrive in pieces through parse; the bracket
        // opened in "[row" closes in the next piece.
        var deferred = new ExpressionValue("[row", null, true);
        deferred.parse(".id] and ");
        deferred.parse("more");
        assertEquals("7 and more", deferred.evaluate(pctx));
        var plain = new ExpressionValue("ab", null, true);
        plain.parse("c");
        assertEquals("abc", plain.evaluate(null));
    }

    @Test
    public void malformedTextAndMissingContextRaise() throws Exception {
        String[][] cases = {
            {"a[b", "Malformed formatter. Evaluating a[b"},
            {"[(x)]", "Invalid formatter, class and function name must be specified."},
            {"[.a]", "Invalid formatter, the item name is empty."},
            {"[]", "Invalid formatter, attribute name must be specified."},
            {"[|f]", "Invalid formatter, attribute name must be specified."},
            {"[a|f('x'y)]", "Parameter to an evaluator if quoted, should not have any other characters following it. Evaluating [a|f('x'y)]"},
            {"[a|f[", "Malformed formatter, formatter name must be specified. Evaluating [a|f["},
        };
        for (String[] c : cases) {
            try {
                new ExpressionValue(c[0], null);
                fail(c[0]);
            } catch (ConfigException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
        // Text with a bracketed part needs a context, so a null one raises.
        try {
            eval("[a]", null);
            fail();
        } catch (ConfigException e) {
            assertEquals("Strings with formatters can only be evaluated at runtime.", e.getMessage());
        }
    }
}
