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
		// Only a missing value gives def; an empty string is returned as it is.
		return value == null ? def : value.toString();
	}

	/**
	 * The value as a boolean (text as StringUtils.toBoolean reads it), or def when it is none.
	 */
	public boolean asBoolean(boolean def) {
		// A Boolean is returned as it is. Anything else is read through its text, so "yes" or 1
		// give true and a null value gives def.
		return value instanceof Boolean ? (Boolean) value : StringUtils.toBoolean(asString(null), def);
	}
}
