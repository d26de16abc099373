package SelriVia;

/**
 * A token read during a parse.
 */
class ParseToken {
}
