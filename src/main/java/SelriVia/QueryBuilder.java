package SelriVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the builders that turn a statement on a table into a request: the parts of the WHERE
 * clause kept aside, the context the URL is filled from, and the table's view info.
 */
public abstract class QueryBuilder {

	protected List<WhereClause> whereClauses = new ArrayList<WhereClause>();

	protected QueryContext urlContext;

	protected TableInfo viewInfo;

	protected QueryBuilder(SqlStatement statement, QueryContext context) {
		// The base keeps only the context, not the statement.
		this.urlContext = context;
	}

	public void setViewInfo(TableInfo viewInfo) {
		this.viewInfo = viewInfo;
	}

	/**
	 * Whether the comparison can be taken: the base takes it when the table's definition marks its
	 * column other:filterable and names the operator among its other:supportedoperators (or names
	 * none).
	 */
	public boolean acceptComparison(ComparisonOperator operator, ColumnInfo left, ColumnInfo right, boolean not,
			Condition filter) throws ActonException {
		ElementMapping element = left.getElement();
		// A column without an element mapping, or whose other:filterable is not true, is never
		// taken; a missing property counts as false.
		if (element == null || !StringUtils.toBoolean(element.getProperty("other:filterable"), false)) {
			return false;
		}
		String operators = element.getProperty("other:supportedoperators");
		// Without other:supportedoperators every operator is taken; otherwise the operator's
		// symbol must be in the comma-separated list, e.g. "=,<,>" takes < but not LIKE.
		return operators == null || StringUtils.arrayContains(StringUtils.split(operators, true, ",", true), operator.getSymbol(), true);
	}

	/**
	 * Whether a raw condition was taken into the request.
	 */
	protected abstract boolean visitRawFilter(RawFilter filter, boolean not);
}
