package SelriVia;

import java.util.Vector;

/**
 * Mutable state shared during one parse: the current state and the tokens read so far.
 */
class ParseContext {

    /**
     * The parsing state being used internally (defined by ParseState).
     */
    public ParseState state;

    /**
     * Tokens collected so far.
     */
    public Vector<ParseToken> tokens;

    /**
     * The values bound to the statement's parameters (? or @name), taken in the order they are read.
     */
    public Vector<String> parameters = new Vector<String>();


    /**
     * Creates a context with a new parsing state and an empty token list.
     */
    public ParseContext(){
        this.state = new ParseState();
        tokens = new Vector<ParseToken>();
    }
}
