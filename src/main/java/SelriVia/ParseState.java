package SelriVia;

/**
 * The state of a parse.
 */
class ParseState {
}
