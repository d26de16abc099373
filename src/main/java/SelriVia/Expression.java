package SelriVia;

/**
 * An expression of a statement; evaluates to a Value.
 */
public abstract class Expression extends Item implements ExpressionNode {

	/**
	 * True when the expression evaluates without a row, e.g. a literal.
	 */
	public boolean isConstant() {
		return false;
	}

	/**
	 * Non-constant expressions evaluate to null.
	 */
	public Value evaluate() {
		// The default for every subclass that does not override it, constant or not.
		return Value.nullValue();
	}

	/**
	 * Hook for a child expression of this one; expressions with children override it.
	 */
	protected void visitChild(Expression child) {
	}
}
