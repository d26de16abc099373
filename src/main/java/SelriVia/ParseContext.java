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
     * Creates a context with a new parsing state and an empty token list.
     */
    public ParseContext(){
        this.state = new ParseState();
        tokens = new Vector<ParseToken>();
    }
}
