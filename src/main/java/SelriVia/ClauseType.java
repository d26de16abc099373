package SelriVia;

/**
 * The clause of a statement a WhereClause belongs to.
 */
public enum ClauseType {
	/**
	 * The only clause a WhereClause can belong to.
	 */
	Where
}
