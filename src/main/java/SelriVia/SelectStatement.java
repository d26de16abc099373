package SelriVia;

import java.util.Arrays;

/**
 * SELECT columns (or *) [FROM table] [WHERE condition] [LIMIT n] [UNION [ALL] SELECT ...]. The
 * columns may be values; a query without FROM reads no table.
 */
public class SelectStatement
  extends TableSource
{
  private boolean wildcard = false;
  private int limit = -1;
  private TableReference table;
  private UnionView union;
  
  public SelectStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    SqlParser.parse(this, sw);
    // A token read before SELECT, such as a '(' or the left of a UNION, marks this query as
    // nested.
    boolean nested = sw.getCount() > 0;
    sw.expect("SELECT");
    if (sw.readIf(SqlToken.MULTIPLY.text)) {
      wildcard = true;
      getColumns().add(new WildcardItem());
    } else {
      setColumns(SqlParser.parseSelectList(sw, this));
    }
    if (sw.readIf("FROM"))
    {
      ParsedName tn = SqlParser.parseTableName(sw, parent);
      tableName = tn.getTable();
      catalog = tn.getCatalog();
      // A FROM with no name after it leaves the table null.
      table = (tableName == null ? null : new TableReference(tn));
    }
    if (sw.readIf("WHERE")) {
      where = SqlParser.parseCondition(sw, this);
    }
    if (sw.readIf("LIMIT"))
    {
      SqlToken count = sw.next();
      // A quoted count such as '10' is rejected. So is a signed one, since the sign is its own
      // token.
      if ((count.isDelimited) || (!count.text.matches("\\d+"))) {
        throw sw.syntaxError(MessageCatalog.format("Expected a number. Found: {0}", count));
      }
      // A digit run past int range makes parseInt throw NumberFormatException.
      limit = Integer.parseInt(count.text);
    }
    // The union's left is this SELECT as read so far; the rest, a SELECT of its own, is its right.
    if (sw.readIf("UNION"))
    {
      // The clone is taken after WHERE and LIMIT, so the left side keeps them. It is taken before
      // union is set, and copyFrom does not copy union.
      union = new UnionView((TableSource) clone(), null);
      union.setMode(sw.readIf("ALL") ? UnionMode.All : UnionMode.Distinct);
      // The right SELECT reads every token that remains, including any further UNION and the
      // closing ';'.
      union.setRightSource(new SelectStatement(sw, parent));
    }
    // A query standing in parentheses is followed by their ')'; else only a closing ';' may follow.
    if (!nested || !sw.peek().equals(SqlToken.CLOSE_PAREN)) {
      SqlParser.parseTail(this, sw);
    }
  }
  
  private SelectStatement(ParseContext parent)
  {
    super(parent);
  }
  
  /**
   * True for SELECT *.
   */
  public boolean hasWildcard()
  {
    return wildcard;
  }
  
  /**
   * A shallow copy: the WHERE and the table reference are shared with the original.
   */
  @Override
  public Object clone()
  {
    // Uses the parse-free constructor; copyFrom then sets parent and the rest from the original.
    SelectStatement clonedSelect = new SelectStatement(null);
    clonedSelect.copyFrom(this);
    return clonedSelect;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    // The union is not copied, so a clone never has one.
    wildcard = ((SelectStatement)source).wildcard;
    limit = ((SelectStatement)source).limit;
    table = ((SelectStatement)source).table;
  }
  
  
  /**
   * The LIMIT count, or -1 when there is none.
   */
  public int getLimit()
  {
    return limit;
  }
  
  /**
   * The table of the FROM clause, or null when there is none.
   */
  public TableReference getTable()
  {
    return table;
  }
  
  /**
   * The query specification (columns, table, WHERE, LIMIT): the statement itself.
   */
  public SelectStatement getSpec()
  {
    return this;
  }
  
  /**
   * The UNION of this SELECT with the one after it, or null. The parser makes no GROUP BY, HAVING,
   * joins or OFFSET: these are null.
   */
  public UnionView getUnion()
  {
    return union;
  }
  
  public ObjectList<Item> getGroupBy()
  {
    return null;
  }
  
  public Condition getHaving()
  {
    return null;
  }
  
  public ObjectList<TableReference> getJoins()
  {
    return null;
  }
  
  public Expression getOffset()
  {
    return null;
  }
  
  /**
   * The columns of its table, once its metadata is loaded.
   */
  @Override
  public ColumnSet getColumnSet()
  {
    return table == null ? null : table.getColumnSet();
  }
  
  /**
   * Its fields: all the table's columns for *, each column it names (with the table's mapping
   * when known) and each value it gives (the value's text in its values).
   */
  @Override
  public ObjectList<ColumnInfo> getFields()
  {
    ColumnSet columnSet = getColumnSet();
    ObjectList<ColumnInfo> fields = new ObjectList<ColumnInfo>();
    for (Item item : getColumns()) {
      if (item instanceof WildcardItem)
      {
        if (columnSet != null) {
          // SELECT * adds no fields until the table's columns are loaded.
          fields.addAll(Arrays.asList(columnSet.getColumns()));
        }
      }
      else if ((item instanceof Expression) && (((Expression)item).isConstant()))
      {
        // A constant field is named by its own text. For example, SELECT 'x' gives a column "x"
        // whose only value is "x".
        String value = ((Expression)item).evaluate().asString(null);
        ColumnInfo field = ColumnSet.column(null, value);
        field.getValues().add(value);
        fields.add(field);
      }
      else
      {
        // A name the table does not know still yields a field, with no mapping.
        ColumnInfo field = (columnSet == null ? null : columnSet.get(item.getName()));
        fields.add(field != null ? field : ColumnSet.column(null, item.getName()));
      }
    }
    return fields;
  }
}
