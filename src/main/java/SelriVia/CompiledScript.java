/*
 * Builds a ConfigElement tree from a script's XML with a SAX handler, which tracks the open
 * element in `current`, attaches each new element under it and picks its rule as the tag opens.
 * Errors from making a rule travel out of the handler wrapped in a SAXException and are unwrapped
 * afterwards. run reads `element`, so parse has to have set it first; run then starts either the
 * root's own rule or, when the root has none, the rules of its top-level actions.
 */
package SelriVia;

import java.io.IOException;
import java.io.StringReader;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A script parsed into its element tree, with the rules the package has for its tags; running it
 * runs its root element. Elements with no rule are kept and skipped when run.
 */
public class CompiledScript implements ScriptResource {

    /**
     * Root element of the script.
     */
    public ConfigElement element;
    public String path;
    /**
     * Folder the script's relative includes are found under.
     */
    public String directory;

    public CompiledScript(String path, String directory) {
        this.path = path;
        this.directory = directory;
    }

    /**
     * Parses the script's XML text. A child whose rule can be a child rule goes to its parent's
     * match rule; every other child is an action of its parent.
     */
    public void parse(String text) throws ActonException {
        // Inside the anonymous handler `this` means the handler, so the script is captured here to
        // set its root and to read its path.
        var script = this;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)), new DefaultHandler() {
                // The parser hands over the locator before the first startElement, which then
                // reads the current line from it for each element's position.
                private Locator locator;
                // The element whose tag is open; null before the root starts, so the first element
                // seen becomes the root.
                private ConfigElement current;

                @Override
                public void setDocumentLocator(Locator locator) {
                    this.locator = locator;
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
                    var e = new ConfigElement(qName, this.current, script, script.path + ":" + this.locator.getLineNumber());
                    for (int i = 0; i < attrs.getLength(); i += 1) {
                        e.attributes.addElement(new ConfigAttribute(attrs.getQName(i), attrs.getValue(i)));
                    }
                    try {
                        // Match names are tried before include names, so a tag that both resolve
                        // gets a ValueMatcher.
                        if (ValueMatcher.MATCH_NAMES.resolve(e) != null) {
                            e.rule = new ValueMatcher(e);
                        } else if (IncludeTag.tagNames.resolve(e) != null) {
                            e.rule = new IncludeTag(e);
                        }
                    } catch (ConfigException ex) {
                        // startElement may throw only SAXException, so the ConfigException is
                        // wrapped here and taken out again in the catch below.
                        throw new SAXException(ex);
                    }
                    if (this.current == null) {
                        script.element = e;
                    } else if (this.current.rule instanceof MatchRule && e.rule instanceof ConfigRule) {
                        ((MatchRule) this.current.rule).addChild(e);
                    } else {
                        // A plain child goes into both lists: children holds it and the actions
                        // are what its parent's rule runs.
                        this.current.addChild(e);
                        this.current.getActions().addElement(e);
                    }
                    // Later elements nest under this one until its end tag.
                    this.current = e;
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    // Closing a tag makes its parent current again; closing the root sets it back
                    // to null.
                    this.current = this.current.parent;
                }
            });
        } catch (SAXException | IOException | ParserConfigurationException e) {
            // ConfigException is an ActonException, so the error from making a rule comes out as
            // raised, with its element, rather than as a generic parse failure.
            if (e instanceof SAXException && ((SAXException) e).getException() instanceof ActonException) {
                throw (ActonException) ((SAXException) e).getException();
            }
            // Malformed XML, read errors and parser setup errors all become one ActonException
            // that names the script's path.
            throw new ActonException(null, "Unable to parse script " + this.path + ". " + StringUtils.getMessage(e), e);
        }
    }

    @Override
    public void run(ProcessingContext pcontext) throws ActonException {
        // A root with a rule runs only that rule, which decides what its actions do.
        if (this.element.rule != null) {
            this.element.rule.run(pcontext);
            return;
        }
        // Without a root rule each top-level action runs in order; actions with no rule are
        // skipped, and their own children are not visited here.
        for (var i = 0; i < this.element.getActions().size(); i += 1) {
            var rule = ((ConfigElement) this.element.getActions().elementAt(i)).rule;
            if (rule != null) {
                rule.run(pcontext);
            }
        }
    }

    @Override
    public CompiledScript getResult() {
        return this;
    }
}
