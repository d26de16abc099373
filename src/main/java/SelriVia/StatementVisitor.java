package SelriVia;

/**
 * Visits a statement and its parts; each statement's accept says which parts it hands on.
 */
public interface StatementVisitor {

	/**
	 * Called first, before the statement's items and its catalog.
	 */
	void visitStatement(SqlStatement statement) throws Exception;

	void visitItem(Item item) throws Exception;

	void visitCatalog(String catalog) throws Exception;
}
