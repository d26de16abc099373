package SelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of one statement split into SqlToken values, read front to back. Reading past the last
 * token gives SqlToken.EMPTY and closes the wrapper.
 */
public class StatementWrapper
{
  /**
   * Matched by index with CLOSE_QUOTES: ' with ', " with ", [ with ], ` with `.
   */
  private static final String OPEN_QUOTES = "'\"[`";
  private static final String CLOSE_QUOTES = "'\"]`";
  /**
   * Longer operators come before their prefixes, so <=> is not split into <= and >. Any other
   * symbol becomes a one-character operator.
   */
  private static final String[] OPERATORS = { "<=>", "<=", ">=", "<>", "!=", "==", "||" };
  
  private final String text;
  private final List<SqlToken> tokens = new ArrayList<SqlToken>();
  private int count = 0;
  
  public StatementWrapper(String text)
  {
    this.text = text;
    int i = 0;
    while (i < text.length()) {
      i = readToken(i);
    }
  }
  
  /**
   * Adds the token starting at or after position i; returns the position after it.
   */
  private int readToken(int i)
  {
    char c = text.charAt(i);
    if (Character.isWhitespace(c)) {
      return i + 1;
    }
    int quote = OPEN_QUOTES.indexOf(c);
    if (quote >= 0)
    {
      // Quoted strings and [bracketed], "quoted" or `quoted` names; a doubled closer stands for itself.
      char close = CLOSE_QUOTES.charAt(quote);
      StringBuilder sb = new StringBuilder();
      int j = i + 1;
      for (; j < text.length(); j++)
      {
        if (text.charAt(j) == close)
        {
          // A doubled closer stands for itself: 'it''s' gives it's. An unclosed quote takes the
          // rest of the text.
          if ((j + 1 >= text.length()) || (text.charAt(j + 1) != close)) {
            break;
          }
          j++;
        }
        sb.append(text.charAt(j));
      }
      tokens.add(new SqlToken(sb.toString(), true, String.valueOf(c), String.valueOf(close), TokenType.Identifier));
      // Resumes after the closing quote.
      return j + 1;
    }
    if (isWordChar(c))
    {
      // A word starting with a digit is a number and may hold a decimal point.
      boolean number = Character.isDigit(c);
      int j = i;
      // A number keeps its dots and letters, so 3.14 and 1e5 are each one token. @, # and $ count
      // as word characters, so @p is one word.
      while ((j < text.length()) && (isWordChar(text.charAt(j)) || (number && text.charAt(j) == '.'))) {
        j++;
      }
      String word = text.substring(i, j);
      // NULL in any case becomes a Null token, not an identifier.
      tokens.add(word.equalsIgnoreCase(SqlToken.NULL_TOKEN.text) ? new SqlToken(word, TokenType.Null) : new SqlToken(word, TokenType.Identifier));
      return j;
    }
    for (SqlToken t : new SqlToken[] { SqlToken.OPEN_PAREN, SqlToken.CLOSE_PAREN, SqlToken.DOT, SqlToken.PARAMETER, SqlToken.ESC_OPEN, SqlToken.ESC_CLOSE }) {
      if (t.text.charAt(0) == c)
      {
        tokens.add(t);
        return i + 1;
      }
    }
    for (String op : OPERATORS) {
      if (text.startsWith(op, i))
      {
        tokens.add(new SqlToken(op, TokenType.Operator));
        return i + op.length();
      }
    }
    // Any other character is a one-character operator, so '=', '<' and ',' are each their own
    // token.
    tokens.add(new SqlToken(String.valueOf(c), TokenType.Operator));
    return i + 1;
  }
  
  private static boolean isWordChar(char c)
  {
    return Character.isLetterOrDigit(c) || (c == '_') || (c == '@') || (c == '#') || (c == '$');
  }
  
  public String getText()
  {
    return text;
  }
  
  /**
   * Reads the next token.
   */
  public SqlToken next()
  {
    SqlToken tok = peek();
    // The count may pass the token total; that is what makes isOpen false.
    count++;
    return tok;
  }
  
  /**
   * The next token, left unread.
   */
  public SqlToken peek()
  {
    return peek(1)[0];
  }
  
  /**
   * The next n tokens, left unread; EMPTY past the end.
   */
  public SqlToken[] peek(int n)
  {
    SqlToken[] next = new SqlToken[n];
    for (int i = 0; i < n; i++) {
      // Past the end every slot is SqlToken.EMPTY, so peeking never fails.
      next[i] = (count + i < tokens.size() ? tokens.get(count + i) : SqlToken.EMPTY);
    }
    return next;
  }
  
  /**
   * Reads the next token if its text is the given one; true if it was.
   */
  public boolean readIf(String text)
  {
    // The match ignores case: "select" matches SELECT.
    if (!peek().equalsIgnoreCaseText(text)) {
      return false;
    }
    next();
    return true;
  }
  
  /**
   * Reads the next token, which must have the given text.
   */
  public void expect(String text)
    throws ProviderException
  {
    if (!readIf(text)) {
      throw syntaxError(MessageCatalog.format("Expected '{0}'. Found: {1}", text, peek()));
    }
  }
  
  /**
   * False once a read went past the last token.
   */
  public boolean isOpen()
  {
    return count <= tokens.size();
  }
  
  /**
   * The number of tokens read so far.
   */
  public int getCount()
  {
    return count;
  }
  
  /**
   * The syntax error to throw, with the given message.
   */
  public ProviderException syntaxError(String message)
  {
    return new ProviderException(ErrorCategory.SQL.name(), message);
  }
}
