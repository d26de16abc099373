package SelriVia;

/**
 * A negated condition: NOT condition.
 */
public class NotFilter extends Condition {

	private final Condition filter;

	public NotFilter(Condition filter) {
		this.filter = filter;
	}

	public Condition getFilter() {
		return filter;
	}
}
