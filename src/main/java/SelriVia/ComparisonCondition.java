package SelriVia;

/**
 * A comparison of an expression (usually a column) with a value, or with a list of values for IN.
 */
public class ComparisonCondition extends Condition {

	private final Expression reference;

	private final ComparisonOperator operator;

	private final Expression value;

	public ComparisonCondition(Expression reference, ComparisonOperator operator, Expression value) {
		this.reference = reference;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * The compared expression: the left side.
	 */
	public Expression getReference() {
		return reference;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public String getSymbol() {
		// Delegates to the operator, so a condition built with a null operator throws here rather
		// than when built.
		return operator.getSymbol();
	}

	/**
	 * The value compared with: the right side, a ListValue for IN.
	 */
	@Override
	public Expression getValue() {
		return value;
	}
}
