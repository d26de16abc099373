/*
 * Tests the match element under the rsb, api and arc prefixes with exact, glob and regex types,
 * and the errors for bad attributes. branch tells which path ran by which missing include the
 * ConfigException names.
 */
package SelriVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ScriptMatchTest {

    /**
     * Runs a match on [a] whose action includes the missing hit.rsb and whose child rule includes
     * the missing else.rsb; tells which branch ran by the file the error names.
     */
    private static String branch(String prefix, String type, String pattern, String value) throws Exception {
        // The root folder does not exist, so either include fails as soon as it is reached.
        var script = new CompiledScript("t.rsb", "/nonexistent");
        // The inner match compares x with x, so the child rule runs its else.rsb include whenever
        // the outer match misses.
        script.parse("<rsb:script><" + prefix + ":match value='[a]' type='" + type + "' pattern='" + pattern + "'>"
            + "<rsb:include file='hit.rsb'/><rsb:match value='x' pattern='x'><rsb:include file='else.rsb'/></rsb:match>"
            + "</" + prefix + ":match></rsb:script>");
        var pctx = new ProcessingContext();
        pctx.getItem(ProcessingContext.DEFAULT_ITEM).put("a", value);
        try {
            script.run(pctx);
            return "none";
        } catch (ConfigException e) {
            // Any ConfigException not naming hit.rsb counts as else, and no exception means
            // neither include ran.
            return e.getMessage().contains("hit.rsb") ? "hit" : "else";
        }
    }

    @Test
    public void matchRunsActionsOnHitAndChildRuleOnMiss() throws Exception {
        assertEquals("hit", branch("rsb", "exact", "abc", "abc"));
        assertEquals("else", branch("rsb", "exact", "ab", "abc"));
        // In glob, * takes any run and ? one character: abcd fits a*c? but not a*c, which leaves d
        // unmatched.
        assertEquals("hit", branch("api", "glob", "a*c?", "abcd"));
        assertEquals("else", branch("api", "glob", "a*c", "abcd"));
        // b. is found inside abcd as bc, while ^b fails because abcd starts with a.
        assertEquals("hit", branch("arc", "regex", "b.", "abcd"));
        assertEquals("else", branch("arc", "regex", "^b", "abcd"));
    }

    @Test
    public void badMatchElementsRaise() throws Exception {
        // An unknown attribute, a type other than the three lowercase names, or a missing value or
        // pattern each raise.
        String[][] cases = {
            {"value='a' pattern='a' kind='x'", "Unknown attribute kind."},
            {"value='a' pattern='a' type='Regex'", "The attribute 'type' can only be 'exact', 'glob' or 'regex'."},
            {"value='a'", "The attribute 'value' & 'pattern' must be specified for a rsb:match."},
            {"pattern='a'", "The attribute 'value' & 'pattern' must be specified for a rsb:match."},
        };
        for (String[] c : cases) {
            try {
                new CompiledScript("t.rsb", null).parse("<rsb:match " + c[0] + "/>");
                fail(c[0]);
            } catch (ConfigException e) {
                assertEquals(c[1], e.getMessage());
            }
        }
    }
}
