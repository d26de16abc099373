package SelriVia;

/**
 * A child node of an expression tree.
 */
public interface ExpressionNode extends Copyable {
}
