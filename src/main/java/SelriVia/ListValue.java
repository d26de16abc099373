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

	/**
	 * True when every value of the list is constant.
	 */
	@Override
	public boolean isConstant() {
		// An empty list counts as constant.
		for (Expression item : items) {
			if (!item.isConstant()) {
				return false;
			}
		}
		return true;
	}
}
