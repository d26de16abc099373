package SelriVia;

/**
 * The operator of a comparison, with the symbol it is written and sent with.
 */
public enum ComparisonOperator {
	EQUAL("="), NOT_EQUAL("!="), SMALLER("<"), SMALLER_EQUAL("<="), BIGGER(">"), BIGGER_EQUAL(">="), IN("IN");

	private final String symbol;

	ComparisonOperator(String symbol) {
		this.symbol = symbol;
	}

	public String getSymbol() {
		return symbol;
	}

	/**
	 * The operator written as the text ("<>" is NOT_EQUAL), or null when the text is none.
	 */
	public static ComparisonOperator fromSymbol(String text) {
		for (ComparisonOperator op : values()) {
			// Case is ignored, so "in" finds IN; a null text matches nothing and yields null.
			if (op.symbol.equalsIgnoreCase(text)) {
				return op;
			}
		}
		// "<>" has no constant of its own and is tried only after no symbol matched.
		return "<>".equals(text) ? NOT_EQUAL : null;
	}
}
