package SelriVia;

/**
 * A condition with nothing in it.
 */
public class EmptyFilter extends Condition {
}
