package SelriVia;

/**
 * A child node of an expression tree: an expression that copies itself.
 */
public interface ExpressionNode extends Copyable {
}
