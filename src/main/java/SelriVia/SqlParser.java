package SelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the parts the statements ask for from their StatementWrapper: names, column lists,
 * values, the INSERT clause and tail, a SELECT, and the assignments of an UPDATE.
 */
public final class SqlParser
{
  private SqlParser() {}
  
  /**
   * Starts a statement's parse: the statement keeps the text it is parsed from.
   */
  public static void parse(SqlStatement statement, StatementWrapper sw)
  {
    statement.text = sw.getText();
  }
  
  /**
   * Reads [catalog.][schema.]table; a name without parts (none came next) has a null table.
   */
  public static ParsedName parseTableName(StatementWrapper sw, ParseContext parent)
  {
    List<String> parts = new ArrayList<String>();
    // Stops at the end of the text (an empty token) or at a token that is not an identifier.
    while ((sw.peek().type == TokenType.Identifier) && (!sw.peek().isEmpty()))
    {
      parts.add(sw.next().text);
      // A name part with no '.' after it ends the name.
      if (!sw.readIf(SqlToken.DOT.text)) {
        break;
      }
    }
    int n = parts.size();
    // Only the last three parts count. For example, a.b.c.d gives catalog b, schema c and table d,
    // and x alone gives table x.
    return ParsedName.create(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, n > 0 ? parts.get(n - 1) : null);
  }
  
  /**
   * Reads column names separated by commas; a qualified name gives its last part.
   */
  public static ObjectList<Item> parseColumnList(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    ObjectList<Item> columns = new ObjectList<Item>();
    do
    {
      columns.add(new ColumnExpression(parseColumnName(sw, statement.parent)));
    } while (sw.readIf(","));
    return columns;
  }
  
  /**
   * Reads a column name; a qualified name gives its last part.
   */
  private static String parseColumnName(StatementWrapper sw, ParseContext parent)
    throws ProviderException
  {
    // Reuses the table-name reader, so t.col yields col.
    String name = parseTableName(sw, parent).getTable();
    if (name == null) {
      throw sw.syntaxError(MessageCatalog.format("Expected column name. Found: {0}", sw.peek()));
    }
    return name;
  }
  
  /**
   * Reads the SELECT list: names as parseColumnList reads them, and values ('text', numbers, NULL).
   */
  public static ObjectList<Item> parseSelectList(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    ObjectList<Item> columns = new ObjectList<Item>();
    do
    {
      Expression column = parseValue(sw, statement);
      // Each '.' replaces the name with the part after it, so a.b.c keeps c.
      while ((column instanceof ColumnExpression) && (sw.readIf(SqlToken.DOT.text))) {
        column = parseValue(sw, statement);
      }
      // A '.' with nothing readable after it, or no value at all, ends here.
      if (column == null) {
        throw sw.syntaxError(MessageCatalog.format("Expected column name. Found: {0}", sw.peek()));
      }
      columns.add(column);
    } while (sw.readIf(","));
    return columns;
  }
  
  /**
   * Reads a SELECT, which may stand in parentheses.
   */
  public static SelectStatement parseQuery(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    boolean paren = sw.readIf(SqlToken.OPEN_PAREN.text);
    SelectStatement query = new SelectStatement(sw, parent);
    if (paren) {
      sw.expect(SqlToken.CLOSE_PAREN.text);
    }
    return query;
  }
  
  /**
   * Reads a value: a 'string', a number (signed or not), NULL, a parameter bound to a value of the
   * parse, or a name (a ColumnExpression); null when none comes next.
   */
  public static Expression parseValue(StatementWrapper sw, SqlStatement statement)
  {
    SqlToken tok = sw.peek();
    if (tok.type == TokenType.Null)
    {
      sw.next();
      return new LiteralExpression(ValueType.NULL, null);
    }
    if ((tok.isParameter()) && (statement.parent != null) && (!statement.parent.parameters.isEmpty()))
    {
      sw.next();
      // Each ? takes the next unused value, always as a STRING, and removes it from the list.
      return new LiteralExpression(ValueType.STRING, statement.parent.parameters.remove(0));
    }
    SqlToken[] signed = sw.peek(2);
    // The sign is read only when a number follows: -5 gives "-5" and +5 gives "5".
    if ((signed[0].equals(SqlToken.MINUS) || signed[0].equals(SqlToken.PLUS)) && (isNumber(signed[1])))
    {
      sw.next();
      sw.next();
      return new LiteralExpression(ValueType.DOUBLE, (signed[0].equals(SqlToken.MINUS) ? "-" : "") + signed[1].text);
    }
    // A non-identifier, or the end of the text, reads nothing. An empty quoted '' is still read as
    // a value.
    if ((tok.type != TokenType.Identifier) || ((tok.isEmpty()) && (!tok.isDelimited))) {
      return null;
    }
    sw.next();
    // Only single quotes make a string; "x" or [x] is a column name.
    if ("'".equals(tok.prefix)) {
      return new LiteralExpression(ValueType.STRING, tok.text);
    }
    if (isNumber(tok)) {
      return new LiteralExpression(ValueType.DOUBLE, tok.text);
    }
    return new ColumnExpression(tok.text);
  }
  
  private static boolean isNumber(SqlToken tok)
  {
    // Only the first character is tested, so a word such as 1abc counts as a number.
    return (tok.type == TokenType.Identifier) && (!tok.isDelimited) && (!tok.isEmpty()) && (Character.isDigit(tok.text.charAt(0)));
  }
  
  /**
   * Reads the OUTPUT clause that may come before VALUES; null when there is none.
   */
  public static InsertClause parseInsertClause(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    if (!sw.readIf("OUTPUT")) {
      return null;
    }
    return new InsertClause(parseColumnList(sw, statement));
  }
  
  /**
   * After a statement (an INSERT's VALUES rows, a SELECT) only a closing ';' may follow.
   */
  public static void parseTail(SqlStatement statement, StatementWrapper sw)
    throws Exception
  {
    // One optional ';', then the text must end.
    sw.readIf(";");
    if (!sw.peek().isEmpty()) {
      throw sw.syntaxError(MessageCatalog.format("Syntax error near [{0}]", sw.peek()));
    }
  }
  
  /**
   * Reads a column definition: its name, then its type as written, up to a ',' or ')' outside
   * parentheses.
   */
  public static ColumnSpec parseColumnSpec(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    String name = parseColumnName(sw, parent);
    StringBuilder type = new StringBuilder();
    int depth = 0;
    String last = "";
    // Stops at ',' or ')' outside parentheses. For example, DECIMAL(10, 2), b gives type
    // "DECIMAL(10,2)".
    for (SqlToken tok = sw.peek(); (!tok.isEmpty()) && ((depth > 0) || ((!tok.equals(",")) && (!tok.equals(")")))); tok = sw.peek())
    {
      sw.next();
      depth += (tok.equals("(") ? 1 : tok.equals(")") ? -1 : 0);
      // Words are joined by a space, but nothing is put before a '(', ')' or ',' or after a '(' or
      // ','. So VARCHAR(20) NOT NULL stays as written.
      if ((type.length() > 0) && (!tok.equals("(")) && (!tok.equals(")")) && (!tok.equals(",")) && (!last.equals("(")) && (!last.equals(","))) {
        type.append(' ');
      }
      type.append(tok.isDelimited ? tok.prefix + tok.text + tok.suffix : tok.text);
      last = tok.text;
    }
    return new ColumnSpec(name, type.toString());
  }
  
  /**
   * Reads a WHERE condition: comparisons (= != <> < <= > >=, IN (values)) and expressions standing
   * alone, joined by AND and OR (AND first), NOT and parentheses.
   */
  public static Condition parseCondition(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    return parseJoined(sw, statement, LogicalOperator.Or);
  }
  
  /**
   * Reads operands joined by the operator: OR joins AND-joined conditions, AND joins predicates.
   */
  private static Condition parseJoined(StatementWrapper sw, SqlStatement statement, LogicalOperator op)
    throws Exception
  {
    Condition left = parseOperand(sw, statement, op);
    // readIf ignores case, so "or" matches Or. The join is left to right: a OR b OR c gives (a OR
    // b) OR c.
    while (sw.readIf(op.name())) {
      left = new CompoundCondition(left, op, parseOperand(sw, statement, op));
    }
    return left;
  }
  
  private static Condition parseOperand(StatementWrapper sw, SqlStatement statement, LogicalOperator op)
    throws Exception
  {
    // OR operands are AND chains, so AND binds tighter: a OR b AND c gives a OR (b AND c).
    return op == LogicalOperator.Or ? parseJoined(sw, statement, LogicalOperator.And) : parsePredicate(sw, statement);
  }
  
  private static Condition parsePredicate(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    if (sw.readIf("NOT")) {
      // NOT covers only the next predicate: NOT a = 1 AND b gives (NOT a = 1) AND b.
      return new NotFilter(parsePredicate(sw, statement));
    }
    if (sw.readIf(SqlToken.OPEN_PAREN.text))
    {
      Condition inner = parseCondition(sw, statement);
      sw.expect(SqlToken.CLOSE_PAREN.text);
      return inner;
    }
    Expression left = parseValue(sw, statement);
    if (left == null) {
      throw sw.syntaxError(MessageCatalog.format("Expected a condition. Found: {0}", sw.peek()));
    }
    if (sw.readIf("IN"))
    {
      sw.expect(SqlToken.OPEN_PAREN.text);
      ObjectList<Expression> items = new ObjectList<Expression>();
      // An IN list needs at least one value; IN () is a syntax error.
      do
      {
        items.add(parseRequiredValue(sw, statement));
      } while (sw.readIf(","));
      sw.expect(SqlToken.CLOSE_PAREN.text);
      return new ComparisonCondition(left, ComparisonOperator.IN, new ListValue(items));
    }
    // An operator fromSymbol does not know is left unread, and the value stands alone as a
    // RawFilter.
    ComparisonOperator op = sw.peek().type == TokenType.Operator ? ComparisonOperator.fromSymbol(sw.peek().text) : null;
    if (op == null) {
      return new RawFilter(left);
    }
    sw.next();
    return new ComparisonCondition(left, op, parseRequiredValue(sw, statement));
  }
  
  private static Expression parseRequiredValue(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    Expression value = parseValue(sw, statement);
    if (value == null) {
      throw sw.syntaxError(MessageCatalog.format("Expected a value. Found: {0}", sw.peek()));
    }
    return value;
  }
  
  /**
   * Reads the assignments of an UPDATE, column = value separated by commas: each column carries
   * its value.
   */
  public static ObjectList<Item> parseAssignments(StatementWrapper sw, SqlStatement statement)
    throws Exception
  {
    ObjectList<Item> columns = new ObjectList<Item>();
    do
    {
      String name = parseColumnName(sw, statement.parent);
      sw.expect("=");
      // Each column carries the value assigned to it.
      columns.add(new ColumnExpression(name, parseRequiredValue(sw, statement)));
    } while (sw.readIf(","));
    return columns;
  }
}
