package SelriVia;

/**
 * A column named in a statement, with the value assigned to it (null when none was given).
 */
public class ColumnExpression extends Expression {

	private final String name;

	private final Expression value;

	public ColumnExpression(String name) {
		// A column named without a value keeps null as its value.
		this(name, null);
	}

	public ColumnExpression(String name, Expression value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Expression getValue() {
		return value;
	}
}
