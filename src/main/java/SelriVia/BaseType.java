package SelriVia;

/**
 * Base of the type interfaces.
 */
public interface BaseType {
}
