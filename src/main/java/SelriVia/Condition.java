package SelriVia;

/**
 * A condition of a statement.
 */
public class Condition extends Item {
}
