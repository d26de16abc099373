package SelriVia;

/**
 * The parenthesized list of values of an IN comparison.
 */
public class ListValue extends Expression {

	private final ObjectList<Expression> items;

	public ListValue(ObjectList<Expression> items) {
		this.items = items;
	}

	public ObjectList<Expression> getItems() {
		return items;
	}
}
