package SelriVia;

/**
 * Base of the entity interfaces.
 */
public interface Entity {
}
