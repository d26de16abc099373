package SelriVia;

/**
 * A literal value written in a statement: a string, a number (kept as written) or NULL.
 */
public class LiteralExpression extends Expression {

	private final ValueType type;

	private final Object value;

	public LiteralExpression(ValueType type, Object value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Value evaluate() {
		// A new Value on each call, from the type and value given at construction.
		return new Value(type, value);
	}
}
