/*
 * Parses an INSERT statement and holds what it found. After INSERT INTO table, the body is one of
 * four forms: DEFAULT VALUES, a SELECT subquery, an EXEC statement, or VALUES rows with an
 * optional column list. Parsing VALUES also writes each value into the matching column entry, and
 * getValueRows can rebuild a single row from those columns when no rows were stored. The statement
 * also carries a WHERE condition built up by addWhere, plus an output clause. clone copies every
 * part through the parts' own clone methods.
 */
package SelriVia;

import java.util.ArrayList;

public class InsertStatement
  extends SqlStatement
{
  protected String keyword = "INSERT";
  protected SqlStatement subquery;
  private ObjectList<Item> columns;
  private boolean useDefaults = false;
  private Condition whereClause;
  /**
   * Stays empty for the DEFAULT VALUES, SELECT and EXEC forms.
   */
  private ObjectList<Expression[]> valueRows = new ObjectList();
  private InsertClause output;
  
  public InsertStatement(ParseContext parent) { super(parent);
  }
  
  @Override
  public void accept(StatementVisitor visitor)
    throws Exception
  {
    // Visit order is the statement itself, each column, the catalog, then the subquery.
    visitor.visitStatement(this);
    if (columns != null)
    {
      for (Item c : columns)
      {
        c.accept(visitor);
      }
    }
    visitor.visitCatalog(catalog);
    if (subquery != null)
    {
      subquery.accept(visitor);
    }
  }
  
  @Override
  public ObjectList<Item> getColumns()
  {
    if (columns != null) {
      return columns;
    }
    return super.getColumns();
  }
  
  @Override
  public void setColumns(ObjectList<Item> columns)
  {
    this.columns = columns;
  }
  
  public void setValueRows(ObjectList<Expression[]> valueRows)
  {
    this.valueRows = valueRows;
  }
  
  public ObjectList<Expression[]> getValueRows()
  {
    // Builds the row lazily and stores it, so later calls return the same row. For columns a=1,
    // b=2 with no stored rows, the result is one row [1, 2]. With null columns, as after DEFAULT
    // VALUES, the empty list is returned.
    if ((valueRows.size() == 0) && (columns != null))
    {
      Expression[] values = new Expression[columns.size()];
      for (int i = 0; i < values.length; i++)
      {
        values[i] = columns.get(i).getValue();
      }
      valueRows.add(values);
    }
    return valueRows;
  }
  
  public String getKeyword() {
    return keyword;
  }
  
  public InsertClause getOutput() {
    return output;
  }
  
  public InsertStatement(StatementWrapper sw, ParseContext parent)
    throws Exception
  {
    super(parent);
    // Consumes the INSERT keyword.
    sw.next();
    parseInto(sw);
    // Two tokens of lookahead tell a column list "(a, b" apart from a parenthesised "(SELECT"
    // subquery.
    SqlToken[] tvals = sw.peek(2);
    if (tvals[0].equalsIgnoreCaseText("DEFAULT"))
    {
      sw.next();
      sw.readIf("VALUES");
      useDefaults = true;
      // Returns before columns is set, so it stays null and getColumns falls back to the base
      // class.
      return;
    }
    if ((tvals[0].equals(SqlToken.OPEN_PAREN)) && (!tvals[1].equalsIgnoreCaseText("SELECT")))
    {
      sw.expect(SqlToken.OPEN_PAREN.text);
      columns = SqlParser.parseColumnList(sw, this);
      sw.expect(SqlToken.CLOSE_PAREN.text);
    }
    else
    {
      columns = new ObjectList();
    }
    SqlToken[] vars = sw.peek(2);
    if ((vars[0].equalsIgnoreCaseText("SELECT")) || ((vars[0].type == SqlToken.OPEN_PAREN.type) && (vars[1]
      .equalsIgnoreCaseText("SELECT"))))
    {
      subquery = SqlParser.parseQuery(sw, parent);
      // For (a, b) SELECT x FROM s, the counts 2 and 1 differ and a syntax error is raised. A
      // wildcard select, or an omitted column list, skips the check.
      if ((columns.size() > 0) && (subquery.getColumns().size() != columns
        .size()) && (!((SelectStatement)subquery)
        .hasWildcard()))
      {
        throw sw.syntaxError(MessageCatalog.format("SQL column count does not match."));
      }
    }
    else if (vars[0].equalsIgnoreCaseText("EXEC"))
    {
      subquery = new ExecStatement(sw, parent);
    }
    else
    {
      output = SqlParser.parseInsertClause(sw, this);
      SqlToken tok = sw.next();
      if (!tok.equalsIgnoreCaseText("VALUES"))
      {
        throw sw.syntaxError(MessageCatalog.format("Expected 'VALUES'. Found: {0}", tok));
      }
      
      // Reads comma-separated rows, so VALUES (1,2),(3,4) stores two rows.
      for (;;)
      {
        ArrayList<Expression> values = new ArrayList();
        
        parseValues(sw, values);
        valueRows.add(values.toArray(new Expression[0]));
        
        if (!sw.peek().equalsIgnoreCaseText(",")) {
          break;
        }
        sw.next();
      }
      SqlParser.parseTail(this, sw);
    }
  }
  
  @Override
  public Condition getWhere()
  {
    return whereClause;
  }
  
  @Override
  public void setWhere(Condition where)
  {
    whereClause = where;
  }
  
  @Override
  public void addWhere(Condition where)
  {
    if (whereClause == null) {
      whereClause = where;
    } else {
      // Repeated calls nest to the left: w1, then (w1 AND w2), then ((w1 AND w2) AND w3).
      whereClause = new CompoundCondition(whereClause, LogicalOperator.And, where);
    }
  }
  
  @Override
  public Object clone()
  {
    InsertStatement clonedInsertItem = new InsertStatement(null);
    clonedInsertItem.copyFrom(this);
    return clonedInsertItem;
  }
  
  @Override
  protected void copyFrom(SqlStatement source)
  {
    super.copyFrom(source);
    InsertStatement sourceStatement = (InsertStatement)source;
    keyword = sourceStatement.keyword;
    subquery = (sourceStatement.subquery == null ? null : (SqlStatement)sourceStatement.subquery
      .clone());
    columns = (sourceStatement.columns == null ? null : (ObjectList)sourceStatement.columns
      .clone());
    valueRows = (sourceStatement.valueRows == null ? null : (ObjectList)sourceStatement.valueRows
      .clone());
    useDefaults = sourceStatement.useDefaults;
    whereClause = (sourceStatement.whereClause == null ? null : (Condition)sourceStatement.whereClause
      .clone());
    this.output = (sourceStatement.output == null ? null : (InsertClause)sourceStatement.output
      .clone());
  }
  
  public void parseInto(StatementWrapper sw) throws Exception {
    sw.expect("INTO");
    ParsedName tn = SqlParser.parseTableName(sw, parent);
    if (StringUtils.isNullOrEmpty(tn.getTable()))
    {
      throw sw.syntaxError(MessageCatalog.format("Expected table name but statement ended prematurely."));
    }
    tableName = tn.getTable();
    // Catalog is normalised through ParsedName.create so it matches the stored table name.
    catalog = ParsedName.create(tn.getCatalog(), tn.getSchema(), tableName).getCatalog();
  }
  
  private void parseValues(StatementWrapper sw, ArrayList<Expression> values) throws Exception {
    SqlToken tok = sw.next();
    if (!tok.equalsIgnoreCaseText("("))
    {
      throw sw.syntaxError(MessageCatalog.format("Expected '('. Found: {0}", tok));
    }
    
    int i = 0;
    // Checked before each value, so (a, b) VALUES (1,2,3) fails on reaching the third value.
    for (;;) { if ((columns.size() > 0) && (i >= columns.size()))
      {
        throw sw.syntaxError(MessageCatalog.format("VALUES clause does not match with columns list."));
      }
      
      Expression param = SqlParser.parseValue(sw, this);
      if (param == null)
      {
        throw sw.syntaxError(MessageCatalog.format("Expected value but statement ended prematurely."));
      }
      
      // a bare identifier in VALUES is taken as a string literal
      if ((param instanceof ColumnExpression)) {
        param = new LiteralExpression(ValueType.STRING, ((ColumnExpression)param).getName());
      }
      
      values.add(param);
      if (columns.size() > 0)
      {
        // Column entries are replaced by value-carrying copies, so after several rows each column
        // holds the value from the last row: (a, b) VALUES (1,2),(3,4) leaves a=3, b=4.
        ColumnExpression curr = (ColumnExpression)columns.get(i);
        ColumnExpression withValue = new ColumnExpression(curr
          .getName(), param);
        columns.set(i, withValue);
      }
      i++;
      
      if (!sw.peek().equalsIgnoreCaseText(","))
        break;
      sw.next();
    }
    sw.expect(SqlToken.CLOSE_PAREN.text);
    // Catches short rows, so (a, b) VALUES (1) fails here with i = 1.
    if ((columns.size() > 0) && (i < columns.size()))
    {
      throw sw.syntaxError(MessageCatalog.format("VALUES clause does not match with columns list."));
    }
  }
  
  public SqlStatement getQuery() {
    return subquery;
  }
  
  public void setQuery(SelectStatement subquery) {
    this.subquery = subquery;
  }
  
  public boolean isDefaultValues() {
    return useDefaults;
  }
  
  @Override
  public QueryType getType()
  {
    return QueryType.INSERT;
  }
}
