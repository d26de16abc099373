package SelriVia;

import java.util.Hashtable;
import java.util.Stack;

/**
 * What a script runs with: the items its expressions read, the rules being run and the position
 * of the one running, and the session's stack of scripts being run.
 */
public class ProcessingContext {

    /**
     * The item a formatter reads when it names no item, as in "[attr]".
     */
    public static final String DEFAULT_ITEM = "input";

    public Session session = new Session();
    private Hashtable<String, Hashtable<String, String>> items = new Hashtable<String, Hashtable<String, String>>();
    private Stack<RuleNode> rules = new Stack<RuleNode>();
    private String position;
    /**
     * The last error reported and the position it was first reported at; the rules around it
     * report it again as it passes up.
     */
    public ActonException error;
    public String errorPosition;

    /**
     * The attributes of the named item, made empty on first use.
     */
    public Hashtable<String, String> getItem(String name) {
        // Made on first read, so reading an unknown item adds it.
        return this.items.computeIfAbsent(name, k -> new Hashtable<String, String>());
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void push(RuleNode rule) {
        this.rules.push(rule);
    }

    public void pop(RuleNode rule) {
        // Pops the top rule without checking it against the argument, so pushes and pops must pair
        // in order.
        this.rules.pop();
    }

    public void reportError(RuleNode rule, ActonException e) {
        // Compared by reference: the same exception passing up through outer rules keeps the
        // position where it was first reported; a different one replaces both.
        if (e != this.error) {
            this.error = e;
            this.errorPosition = this.position;
        }
    }

    /**
     * State shared by the scripts of one run.
     */
    public static class Session {
        /**
         * Shared by every context that holds this session.
         */
        public Stack<CompiledScript> scriptStack = new Stack<CompiledScript>();
    }
}
