package SelriVia;

/**
 * Owns patterns and other parts that keep a reference to where they belong.
 */
public interface Owner
{
}
