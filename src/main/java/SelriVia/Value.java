package SelriVia;

/**
 * A typed value; a NULL value has type NULL and no value.
 */
public class Value {

	private final ValueType type;

	private final Object value;

	public Value(ValueType type, Object value) {
		this.type = type;
		this.value = value;
	}

	public static Value nullValue() {
		return new Value(ValueType.NULL, null);
	}

	public ValueType getType() {
		return type;
	}

	/**
	 * The value as text, or def when there is no value.
	 */
	public String asString(String def) {
		return value == null ? def : value.toString();
	}
}
