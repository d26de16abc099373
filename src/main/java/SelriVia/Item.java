package SelriVia;

/**
 * An item of a statement.
 */
public class Item {
}
