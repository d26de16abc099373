/*
 * Immutable SQL token holding text, a token type, a delimited flag with prefix and suffix, and
 * shared constants for common punctuation and operators. Equality and hashing use the text without
 * regard to case together with the type. The delimited flag, prefix and suffix are ignored there,
 * so a quoted and an unquoted identifier with the same text are equal.
 */
package SelriVia;

public final class SqlToken
{
	public final TokenType type;
	public final String text;
	/**
	 * Set only through the five-argument constructor; the shorter one makes undelimited tokens
	 * with null prefix and suffix.
	 */
	public final boolean isDelimited;
	public final String prefix;
	public final String suffix;
		
	public static final SqlToken EMPTY = new SqlToken("", TokenType.Identifier);
	public static final SqlToken NULL_TOKEN = new SqlToken("NULL", TokenType.Null);
	public static final SqlToken PARAMETER = new SqlToken("?", TokenType.Parameter);
	public static final SqlToken ESC_OPEN = new SqlToken("{", TokenType.ESCInitiator);
	public static final SqlToken ESC_CLOSE = new SqlToken("}", TokenType.ESCTerminator);
	public static final SqlToken OPEN_PAREN = new SqlToken("(", TokenType.Open);
	public static final SqlToken CLOSE_PAREN = new SqlToken(")", TokenType.Close);
	public static final SqlToken DOT = new SqlToken(".", TokenType.Dot);
	public static final SqlToken EQUALS = new SqlToken("=", TokenType.Operator);
	public static final SqlToken GREATER = new SqlToken(">", TokenType.Operator);
	public static final SqlToken GREATER_EQUAL = new SqlToken(">=", TokenType.Operator);
	public static final SqlToken LESS = new SqlToken("<", TokenType.Operator);
	public static final SqlToken LESS_EQUAL = new SqlToken("<=", TokenType.Operator);
	public static final SqlToken NOT_EQUAL = new SqlToken("!=", TokenType.Operator);
	public static final SqlToken CONCAT = new SqlToken("||", TokenType.Operator);
	public static final SqlToken LESS_GREATER = new SqlToken("<>", TokenType.Operator);
	public static final SqlToken NULL_SAFE_EQUAL = new SqlToken("<=>", TokenType.Operator);
	public static final SqlToken DOUBLE_EQUAL = new SqlToken("==", TokenType.Operator);
	public static final SqlToken PLUS = new SqlToken("+", TokenType.Operator);
	public static final SqlToken MINUS = new SqlToken("-", TokenType.Operator);
	public static final SqlToken MULTIPLY = new SqlToken("*", TokenType.Operator);
	public static final SqlToken DIVIDE = new SqlToken("/", TokenType.Operator);
	public static final SqlToken MODULO = new SqlToken("%", TokenType.Operator);
	public static final SqlToken NOT = new SqlToken("!", TokenType.Operator);
	public static final SqlToken PIPE = new SqlToken("|", TokenType.Operator);

	public SqlToken(final String text, final TokenType type)
	{
		this(text, false, null,null, type);
	}

	public SqlToken(final String text, final boolean isDelimited, final String prefix, final String suffix,
			final TokenType type)
	{
		this.type = type;
		this.text = text;
		this.isDelimited = isDelimited;
		this.prefix = prefix;
		this.suffix = suffix;
	}

	public boolean isEmpty()
	{
		return equals(EMPTY);
	}

	@Override
	public String toString()
	{
		return text;
	}

	// matches an undelimited identifier, ignoring case
	public boolean matchesIdentifier(final String str)
	{
		// A delimited identifier never matches, so a quoted Name fails against name while an
		// unquoted one succeeds.
		if (type != TokenType.Identifier)
		{
			return false;
		}

		if (isDelimited)
		{
			return false;
		}

		return text.equalsIgnoreCase(str);
	}

	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 97 * hash + this.type.hashCode();
		// The text is lower-cased before hashing so that tokens equal under equalsIgnoreCase land
		// in the same bucket.
		hash = 97 * hash + this.text.toLowerCase().hashCode();
		return hash;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (obj instanceof SqlToken)
		{
			final SqlToken other = (SqlToken) obj;
			return this.text.equalsIgnoreCase(other.text) & other.type == this.type;
		}
		else if (obj instanceof String)
		{
			// A String argument is compared by text alone, so NULL_TOKEN equals the string null
			// whatever its type.
			final String other = (String) obj;
			return this.text.equalsIgnoreCase(other);
		}
		else
		{
			return false;
		}
	}

	// case insensitive compare the comparison string
	public boolean equalsIgnoreCaseText(final String str)
	{
		return text.equalsIgnoreCase(str);
	}

	/**
	 * Follows the same rules as equals, so it accepts both SqlToken and String arguments.
	 */
	public boolean matchesToken(final Object obj)
	{
		return equals(obj);
	}

	public boolean isParameter()
	{
		// Two forms count: any Parameter token such as ?, and an undelimited identifier starting
		// with @, e.g. @id; a quoted @id is not a parameter.
		return equals(PARAMETER) || type == TokenType.Parameter
				|| (type == TokenType.Identifier && text.startsWith("@") && !isDelimited);
	}
}
