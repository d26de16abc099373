package SelriVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptIncludeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates parent folders first so names such as sub/a.rsb can be written.
     */
    private void write(String name, String text) throws Exception {
        var f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    private TransientScript load(String name) throws Exception {
        var script = new TransientScript(name, tmp.getRoot().getPath());
        script.load();
        return script;
    }

    /**
     * Returns the i-th action of an element as a ConfigElement.
     */
    private static ConfigElement action(ConfigElement e, int i) {
        return (ConfigElement) e.getActions().elementAt(i);
    }

    @Test
    public void includesRelativeHomeNestedCompiledAndCachedFiles() throws Exception {
        write("main.rsb", "<rsb:script><rsb:include file='sub/a.rsb'/><rsb:include file='~/h.rsb'/>"
            + "<rsb:include file='compiled://Campaigns.rsd'/></rsb:script>");
        // b.rsb resolves to sub/b.rsb, beside a.rsb, rather than to the root.
        write("sub/a.rsb", "<rsb:script><api:include file='b.rsb'/></rsb:script>");
        write("sub/b.rsb", "<arc:script/>");
        write("h.rsb", "<rsb:script/>");
        var main = load("main.rsb");
        var pctx = new ProcessingContext();
        var home = System.getProperty("user.home");
        // ~/h.rsb resolves against user.home while running, so that property points at the folder
        // and is restored in finally even if the run fails.
        System.setProperty("user.home", tmp.getRoot().getPath());
        try {
            main.run(pctx);
        } finally {
            System.setProperty("user.home", home);
        }
        var include = action(main.element, 0);
        // Walks from the include through a.rsb's script and its include down to b's root element,
        // whose root is main.element, so included trees hang under the outer script.
        var b = (ConfigElement) action((ConfigElement) include.children.elementAt(0), 0).children.elementAt(0);
        assertEquals("arc:script", b.name);
        assertEquals(main.element, b.getRoot());
        assertEquals(1, action(main.element, 1).children.size());
        // The script stack is empty after the run, so each include pops what it pushed.
        assertEquals(0, pctx.session.scriptStack.size());
        // A second run after a.rsb is deleted still succeeds and the include keeps one child, so
        // the parsed content is reused rather than read again.
        new File(tmp.getRoot(), "sub/a.rsb").delete();
        main.run(pctx);
        assertEquals(1, include.children.size());
    }

    @Test
    public void circularMissingAndLanguageIncludes() throws Exception {
        write("loop.rsb", "<rsb:script><rsb:include file='loop.rsb'/></rsb:script>");
        write("miss.rsb", "<rsb:script><rsb:include file='none.rsb'/></rsb:script>");
        write("lang.rsb", "<rsb:script><rsb:include file='none.rsb' language='js'/></rsb:script>");
        var pctx = new ProcessingContext();
        try {
            load("loop.rsb").run(pctx);
            fail();
        } catch (ConfigException e) {
            assertEquals("Unable to include file because scripts circular references.", e.getMessage());
        }
        // The script stack is emptied even when the run fails with a circular reference.
        assertEquals(0, pctx.session.scriptStack.size());
        try {
            load("miss.rsb").run(pctx);
            fail();
        } catch (ConfigException e) {
            // The message starts with the full resolved path of the missing file.
            assertTrue(e.getMessage().startsWith("Could not include file " + new File(tmp.getRoot(), "none.rsb") + ". "));
        }
        var lang = load("lang.rsb");
        // With language set, running does not read the missing file; readFileContent reads it
        // later, once it exists.
        lang.run(pctx);
        write("none.rsb", "text");
        assertEquals("text", ((IncludeTag) action(lang.element, 0).rule).readFileContent());
    }
}
