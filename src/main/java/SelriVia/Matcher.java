package SelriVia;

/**
 * Tells whether a value matches.
 */
public interface Matcher
{
    boolean matches(String v);
}
