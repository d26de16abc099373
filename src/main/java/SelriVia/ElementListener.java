/*
 * Callbacks for document events: start and end of the document, comments, processing instructions,
 * doctype, entities, and errors with a severity.
 */
package SelriVia;

public abstract interface ElementListener {
	public abstract void onComment(String comment);

	public abstract void onProcessingInstruction(String data);

	public abstract void onError(int severity, String message);

	public abstract void onDoctype(String name);

	public abstract void onEntity(String data);

	public abstract void onStartDocument();

	public abstract void onEndDocument();
}
