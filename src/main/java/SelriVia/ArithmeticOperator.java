package SelriVia;

/**
 * The operators of a binary arithmetic expression.
 */
public enum ArithmeticOperator {
	PLUS, MINUS, MULTIPLY, DIVIDE, MODULUS, CONCAT, BitwiseAND
}
