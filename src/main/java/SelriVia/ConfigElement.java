package SelriVia;

import java.util.Vector;

/**
 * One element of a parsed script: its name, attributes and place in the file, the rule made for
 * its tag (null when the package has none), its child elements and the actions it runs.
 */
public class ConfigElement {

    public String name;
    /**
     * ConfigAttribute objects in the order they were written.
     */
    public Vector attributes = new Vector();
    /**
     * File and line of the element, as "path:line".
     */
    public String position;
    public RuleNode rule;
    /**
     * The script the element was read from; its directory is where relative includes are found.
     */
    public CompiledScript source;
    /**
     * Set on a root element when an include under it resolves its file at construction.
     */
    public CompiledScript compiledScript;
    /**
     * Elements attached under this one: its actions, child rules and included scripts.
     */
    public Vector children = new Vector();
    ConfigElement parent;
    /**
     * The parser adds each action to both this list and children.
     */
    private Vector actions = new Vector();

    public ConfigElement(String name, ConfigElement parent, CompiledScript source, String position) {
        this.name = name;
        this.parent = parent;
        this.source = source;
        this.position = position;
    }

    /**
     * Child elements run in order when this element's rule runs them.
     */
    public Vector getActions() {
        return this.actions;
    }

    public void addChild(ConfigElement child) {
        this.children.addElement(child);
    }

    /**
     * Changes only this link; the children lists of the old and new parents are left as they are.
     */
    public void setParent(ConfigElement parent) {
        this.parent = parent;
    }

    public ConfigElement getRoot() {
        var root = this;
        // The root is the one element the parser gives no parent.
        while (root.parent != null) {
            root = root.parent;
        }
        return root;
    }
}
