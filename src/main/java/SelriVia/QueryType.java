package SelriVia;

/**
 * The kind of statement a query builder serves; the name is the operation key of
 * ApiTables.endpoints.
 */
public enum QueryType {
	/**
	 * Renaming a constant changes its endpoint key, which is taken from name().
	 */
	SELECT, INSERT, UPDATE, DELETE
}
