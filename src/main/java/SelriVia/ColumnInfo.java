package SelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a comparison as RowFiller resolves it: the column's mapping and name, or the value's
 * text (the texts of all its values for a list).
 */
public class ColumnInfo {

	private ElementMapping element;

	private String text;

	/**
	 * Starts empty and is never replaced here; callers add the texts of a list's values to it.
	 */
	private List<String> values = new ArrayList<String>();

	public ElementMapping getElement() {
		return element;
	}

	public String getText() {
		return text;
	}

	public List<String> getValues() {
		return values;
	}

	void set(ElementMapping element, String text) {
		this.element = element;
		this.text = text;
	}
}
