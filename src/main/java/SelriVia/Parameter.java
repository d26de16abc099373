package SelriVia;

/**
 * A name and value for a URL: a path parameter with the operator it was compared with, or a
 * placeholder's value.
 */
public class Parameter {

	public String name;

	public String value;

	public String operator;

	public Parameter(String name, String value) {
		// Without an operator the parameter is an equality, "=".
		this(name, value, "=");
	}

	public Parameter(String name, String value, String operator) {
		this.name = name;
		this.value = value;
		this.operator = operator;
	}
}
