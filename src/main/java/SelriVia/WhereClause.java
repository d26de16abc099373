package SelriVia;

/**
 * A part of the WHERE clause kept aside by a query builder, with the clause it belongs to.
 */
public class WhereClause {

	private final Item item;

	private final ClauseType type;

	public WhereClause(Item item, ClauseType type) {
		// The clause type is stored with the item it applies to.
		this.item = item;
		this.type = type;
	}

	public Item getItem() {
		return item;
	}
}
