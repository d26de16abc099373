package SelriVia;

/**
 * The operator at the root of an expression tree.
 */
public interface ExpressionOperator {
}
