package SelriVia;

/**
 * An expression standing as a condition by itself, with no comparison, e.g. WHERE IsActive.
 */
public class RawFilter extends Condition {

	private final Expression expression;

	/**
	 * test reads the expression's text as a boolean; other text counts as false.
	 */
	public RawFilter(Expression expression) {
		this.expression = expression;
	}

	public Expression getExpression() {
		return expression;
	}
}
