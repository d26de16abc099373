/*
 * Holds an integer id with an item list; the one-argument constructor supplies a new empty list.
 */
package SelriVia;

public class Batch {

	private final int id;
	private final ObjectList<Item> items;

	public Batch(int id) {
		this(id, new ObjectList<Item>());
	}

	public Batch(int id, ObjectList<Item> items) {
		this.id = id;
		this.items = items;
	}

	public int getId() {
		return this.id;
	}

	public ObjectList<Item> getItems() {
		return items;
	}
}
