/*
 * Builds one SQL string per build call into a reused buffer that getSql returns; build clears it
 * first, so only the last statement's text remains. CREATE, ALTER and DROP are assembled from
 * their table name and column specs through name, column and quote, while any other statement
 * copies the translator's text. setSyntax can change the quoting characters after create.
 */
package SelriVia;

/**
 * Writes a statement as SQL: the table statements from their parts, any other statement as the
 * text its translator holds. Names that are not plain words are quoted with the syntax's
 * characters, the opening one then the closing one.
 */
public class SqlWriter
{
  private final SqlTranslator translator;
  private String syntax;
  private final StringBuilder sql = new StringBuilder();
  
  private SqlWriter(SqlTranslator translator)
  {
    this.translator = translator;
    this.syntax = translator.syntax;
  }
  
  public static SqlWriter create(SqlTranslator translator)
  {
    return new SqlWriter(translator);
  }
  
  public void setSyntax(String syntax)
  {
    this.syntax = syntax;
  }
  
  public void build(SqlStatement statement)
  {
    sql.setLength(0);
    if (statement instanceof CreateTableStatement)
    {
      CreateTableStatement create = (CreateTableStatement)statement;
      sql.append("CREATE ");
      if (!StringUtils.isNullOrEmpty(create.getTableType())) {
        sql.append(create.getTableType()).append(' ');
      }
      sql.append("TABLE ").append(name(create.getTable())).append(" (");
      for (int i = 0; i < create.getColumns().size(); i++) {
        sql.append(i > 0 ? ", " : "").append(column((ColumnSpec)create.getColumns().get(i)));
      }
      sql.append(')');
    }
    else if (statement instanceof AlterTableStatement)
    {
      AlterTableStatement alter = (AlterTableStatement)statement;
      sql.append("ALTER TABLE ").append(name(alter.getTable())).append(" ADD ").append(column(alter.getAction().getColumn()));
    }
    else if (statement instanceof DropTableStatement)
    {
      DropTableStatement drop = (DropTableStatement)statement;
      sql.append("DROP TABLE ").append(name(drop.getTable())).append(drop.isCascade() ? " CASCADE" : "");
    }
    else
    {
      sql.append(translator.text);
    }
  }
  
  public String getSql()
  {
    return sql.toString();
  }
  
  private String column(ColumnSpec column)
  {
    return quote(column.name) + " " + column.type;
  }
  
  private String name(ParsedName name)
  {
    StringBuilder sb = new StringBuilder();
    // Null parts are skipped, so a table alone gives just its name and schema.table gets one dot
    // between its parts.
    for (String part : new String[] { name.getCatalog(), name.getSchema(), name.getTable() }) {
      if (part != null) {
        sb.append(sb.length() > 0 ? "." : "").append(quote(part));
      }
    }
    return sb.toString();
  }
  
  private String quote(String part)
  {
    // With a null syntax no name is quoted; plain words such as order_id never are.
    if ((syntax == null) || (part.matches("[A-Za-z_][A-Za-z0-9_]*"))) {
      return part;
    }
    // The first character opens and the rest closes, with each closer inside the name doubled:
    // with syntax "[]" the name a]b becomes [a]]b].
    String close = syntax.substring(1);
    return syntax.charAt(0) + part.replace(close, close + close) + close;
  }
}
