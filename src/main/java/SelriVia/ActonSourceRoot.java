package SelriVia;

import java.util.Hashtable;

/**
 * Behaviour shared by the Act-On sources: the request they were given, which runs their operations
 * and takes their rows, the parameters they hand to the operations, and the request's paging.
 */
public abstract class ActonSourceRoot
{
  /**
   * The request the source was given: it runs the source's operations and takes its rows.
   */
  protected ActonRequest output;
  /**
   * The request handed to the operations: the given request's values and what the source sets.
   */
  protected ActonRequest params;
  /**
   * Rows asked of the API per call: the request's "pagesize", else 100.
   */
  protected Integer pageSize;
  /**
   * Whether data rows are read as well as the columns: the request's "includedata".
   */
  protected boolean includeData;
  /**
   * Data rows read at most: the request's "rowlimit", else all.
   */
  protected int rowLimit;
  /**
   * The data rows read, as stats by column.
   */
  protected RowData rowData;
  /**
   * The table the source reads: the request's "tablename".
   */
  protected String tableName;
  /**
   * The table's properties and column mappings: the request's "schema" (RowFiller.findSchema).
   */
  protected QueryContext schema;
  /**
   * The statement run on the table: the request's "query".
   */
  protected SqlStatement query;
  /**
   * The query's request to the API, built from the query and the schema when both are given.
   */
  protected FilterQueryBuilder requestInfo;
  /**
   * The connection the request carries under "connection".
   */
  protected ConnectionConfig connection;

  protected void prepare(ActonRequest request)
  {
    this.output = request;
    // This is a copy, so values the source sets for its operations leave the given request
    // unchanged. Lists under '#' names are still shared.
    this.params = new ActonRequest(request);
    this.pageSize = Integer.valueOf(StringUtils.toInt(request.getValue("pagesize"), 100));
    this.includeData = StringUtils.toBoolean(request.getValue("includedata"), false);
    this.rowLimit = StringUtils.toInt(request.getValue("rowlimit"), Integer.MAX_VALUE);
    this.rowData = new RowData();
    this.tableName = request.getValue("tablename");
    this.schema = (QueryContext) request.getAttribute("schema");
    this.query = (SqlStatement) request.getAttribute("query");
    this.connection = (ConnectionConfig) request.getAttribute("connection");
    // requestInfo is built only when both the query and the schema are given. Otherwise it keeps
    // what it held before, which is null on a new source.
    if (this.query != null && this.schema != null) {
      this.requestInfo = new FilterQueryBuilder(this.query, QueryType.SELECT, this.schema);
      this.requestInfo.setViewInfo(this.schema);
      this.requestInfo.setPathValue(request.getValue("pathvalue"));
    }
  }

  /**
   * The value of the URL's query parameter, or null when the URL has none by that name.
   */
  protected String getQueryParam(String url, String name)
  {
    // Only the text after the first '?' is searched, and the value comes back as it stands. For
    // example, ("a?x=1&y=2", "y") gives "2". Each pair must start with name=, so "ax=1" does not
    // match "x".
    int start = url.indexOf('?');
    if (start < 0) {
      return null;
    }
    for (String pair : StringUtils.split(url.substring(start + 1), "&")) {
      if (pair.startsWith(name + "=")) {
        return pair.substring(name.length() + 1);
      }
    }
    return null;
  }

  /**
   * The URL with the query parameter set to the value: replaced where it stands, else added.
   */
  protected String setQueryParam(String url, String name, String value)
  {
    // The name is looked for with its '?' or '&' before it, so a name that only ends the same is
    // not matched. For example, ("a?x=1&y=2", "x", "3") gives "a?x=3&y=2", and with "z" it gives
    // "a?x=1&y=2&z=3".
    int at = url.indexOf("?" + name + "=");
    if (at < 0) {
      at = url.indexOf("&" + name + "=");
    }
    if (at < 0) {
      return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + value;
    }
    int end = url.indexOf('&', at + 1);
    return url.substring(0, at + 1) + name + "=" + value + (end < 0 ? "" : url.substring(end));
  }

  /**
   * The item the named operation sends: the value the query assigns to each column the table marks
   * other:{name}required, under the column's other:internalname.
   */
  protected Hashtable<String, String> getItem(String name)
  {
    Hashtable<String, String> item = new Hashtable<String, String>();
    for (ElementMapping mapping : this.schema.getMappings()) {
      String value = RowFiller.getValue(this.query.getColumns(), mapping.getName());
      // A required column the query gives no value for is left out of the item.
      if (StringUtils.toBoolean(mapping.getProperty("other:" + name + "required"), false) && value != null) {
        item.put(mapping.getProperty("other:internalname"), value);
      }
    }
    return item;
  }
}
