package SelriVia;

/**
 * How JsonBuilder writes a value: DEFAULT as it is given (text as a JSON string, null as null).
 */
public enum JsonFormat {
	DEFAULT
}
