package SelriVia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FilterQueryBuilder extends QueryBuilder {

	/**
	 * URL to make request to
	 */
	private String url = "";

	/**
	 * Object containing all the possible filters
	 */
	private FilterParams filters;

	/**
	 * Holds the KEY = VALUE parameters for URL substitution
	 */
	private ParameterList parameters = new ParameterList();

	/**
	 * SQL statement
	 */
	private SqlStatement request;

	/**
	 * type of query
	 */
	private QueryType queryType;

	/**
	 * query context
	 */
	private QueryContext context;

	/**
	 * holds true is we are dealing with a row reporting call that returns a score
	 */
	private boolean isScoreView = false;

	/**
	 * holds true is we are dealing with a list call
	 */
	private boolean isListQuery = false;
	
	private String contactId = "";
	
	private boolean fieldIsId = false;

	/**
	 * The value of the IN kept as a where clause for the URL that this request is made for: the
	 * table is read once for each of its values (RowFiller.readTable).
	 */
	private String pathValue;

	public ObjectList<Item> getFields()
	{
		return this.filters.fields;
	}

	/**
	 * Default ctor
	 * 
	 * @param statement
	 *            SQL statement
	 * @param type
	 *            type of query
	 * @param context
	 *            query context
	 */
	public FilterQueryBuilder(SqlStatement statement, QueryType type, QueryContext context)
	{
		super(statement, context);

		this.request = statement;
		this.queryType = type;
		this.context = context;

		// initialise filters object
		this.filters = new FilterParams(statement.getColumns(), context);

	}

	/**
	 * Returns true only when every part of the filter could be turned into URL parameters. Only
	 * AND trees are walked, so any other compound operator makes the whole filter unusable for the
	 * URL.
	 */
	public boolean visitFilter(Condition filter, LogicalOperator filterGroup)
			throws ActonException
	{
		if (filter instanceof CompoundCondition)
		{
			CompoundCondition compoundFilter = (CompoundCondition) filter;
			if (compoundFilter.getOperator() != LogicalOperator.And)
			{
				// For score views the OR branch is still scanned so a ContactId buried in it can
				// be captured for the facts URL, even though the result is false.
				if (this.isScoreView)
				{
					this.collectFilterValues(filter);
				}

				return (false);
			}
			boolean left = this.visitFilter(compoundFilter.getLeft(),
					compoundFilter.getOperator());
			boolean right = this.visitFilter(compoundFilter.getRight(),
					compoundFilter.getOperator());

			return (left && right);
		}

		if (filter instanceof NotFilter)
		{
			return (false);
		}

		if (filter instanceof EmptyFilter)
		{
			return (false);
		}

		if (filter instanceof RawFilter)
		{
			return (this.visitRawFilter((RawFilter) filter, false));
		}

		if (filter instanceof ComparisonCondition)
		{
			ComparisonCondition comparisonFilter = (ComparisonCondition) filter;
			ColumnInfo name = new ColumnInfo();
			ColumnInfo value = new ColumnInfo();
			ComparisonOperator operator = comparisonFilter.getOperator();
			if (!RowFiller.resolveColumns(comparisonFilter,
					name,
					value,
					this.context,
					operator,
					""))
			{
				return (false);
			}

			String symbol = comparisonFilter.getSymbol();
			ElementMapping element = name.getElement();
			String sColumnName = name.getText();
			String sValue = value.getText();
			String sType = name.getElement().getType();
			
			// Overwritten by each comparison visited, so isSingleItem() reflects only the last
			// comparison seen.
			this.fieldIsId = element.isKey();

			// Throws before any mapping when the column restricts its values and this value is not
			// among them.
			this.checkAllowedValue(name, sValue);

			if (StringUtils.equalsIgnoreCase(sColumnName, "Period")
					&& StringUtils.equalsIgnoreCase(this.request.getTableName(), "ReportsByPeriod"))
			{
				sValue = ApiTables.formatPeriod(sValue);
			}
			else if (StringUtils.equalsIgnoreCase(sColumnName, "CreatedAfter")
					|| StringUtils.equalsIgnoreCase(sColumnName, "CreatedBefore"))
			{
				// Converts the date text to epoch milliseconds, the form these columns are sent
				// in.
				sValue = DateParser.parse(sValue).toMillis() + "";
			}
			else if ((StringUtils.equalsIgnoreCase(sType, "Optout") ||
					StringUtils.equalsIgnoreCase(sType, "Hardbounce") ||
					StringUtils.equalsIgnoreCase(sType, "Spamcomplaint"))
					&& 
					StringUtils.equalsIgnoreCase(sColumnName, "timestamp"))
			{
				sValue = DateParser.parse(sValue).toMillis() + "";
				// A timestamp comparison is rewritten to an inclusive range bound with "=". Strict
				// bounds shift by one millisecond, e.g. "> 1000" becomes CreatedAfter=1001 and "<
				// 1000" becomes CreatedBefore=999.
				if (StringUtils.equalsIgnoreCase(symbol, ">="))
					sColumnName = "CreatedAfter";
				else if(StringUtils.equalsIgnoreCase(symbol, ">"))
				{
					sColumnName = "CreatedAfter";
					sValue = (Long.parseLong(sValue) + 1) + "";
				}
				else if(StringUtils.equalsIgnoreCase(symbol, "<="))
				{
					sColumnName = "CreatedBefore";
				}
				else if(StringUtils.equalsIgnoreCase(symbol, "<"))
				{
					sColumnName = "CreatedBefore";
					sValue = (Long.parseLong(sValue) - 1) + "";
				}
				
				// Any other operator keeps the timestamp column name but is still forced to "=".
				symbol = "=";
			}
			else if (StringUtils.equalsIgnoreCase(sColumnName, "ContactId"))
			{
				// The ContactId is remembered and then still falls through to the allowed-column
				// checks below.
				this.contactId = sValue;
			}
			else if(this.isListQuery && sColumnName.endsWith("_date"))
			{
				// List date columns bypass appendFilter. An empty result, from an unhandled column
				// or operator, makes the filter unusable.
				StringBuilder sb = this.buildDateFilter(sColumnName, sValue, symbol);
				if(!StringUtils.isNullOrEmpty(sb.toString()))
				{
					this.filters.filterBuffer.append((this.filters.filterBuffer
							.length() == 0 ? "" : "&")).append(sb);
					return true;
				}
				return false;
			}
			else if(StringUtils.equalsIgnoreCase(sColumnName, "FolderName") &&
					StringUtils.equalsIgnoreCase(this.request.getTableName(), "Images"))
			{
				if(StringUtils.equalsIgnoreCase(symbol, "IN"))
				{
					// Replaces, not appends, anything already in the buffer. IN values are joined
					// with ';' before encoding.
					this.filters.filterBuffer = new StringBuilder("foldernames="+StringUtils.urlEncode(joinWithSeparator(value.getValues(), ';')));
					return true;
				}
				else if(StringUtils.equalsIgnoreCase(symbol, "="))
				{
					this.filters.filterBuffer = new StringBuilder("foldernames="+StringUtils.urlEncode(sValue));
					return true;
				}
			}

			// A comparison the definitions do not let the API take is left to the rows.
			if (!this.acceptComparison(operator, name, value, false, comparisonFilter))
			{
				return (false);
			}

			// A null filter list leaves isFilterColumn false.
			String[] allowedColumns = ApiTables.getParameterNames(this.request
					.getTableName());
			boolean isFilterColumn = false;
			if (allowedColumns != null)
			{
				isFilterColumn = StringUtils.toList(allowedColumns)
						.contains(sColumnName.toLowerCase());
			}

			// this column is sent as a query filter
			if (isFilterColumn && !StringUtils.toBoolean(element.getProperty("OTHER:PATHPARAMETER"),
					false))
			{
				this.filters.appendFilter(sColumnName.toLowerCase(),
						sValue,
						symbol,
						element,
						filterGroup);
				return (true);
			}

			// this column is substituted into the url path
			if (StringUtils.toBoolean(element.getProperty("OTHER:PATHPARAMETER"),
					false))
			{
				this.parameters.parameters.add(new Parameter(sColumnName,
						sValue,
						symbol));
				return (true);
			}

			// Reached only when the column is neither a query filter nor a path parameter, so the
			// result here is normally false.
			return (this.isComparison(operator) && isFilterColumn);
		}

		return (true);
	}
	
	/**
	 * The "values" property is a comma-separated list. A null or empty property, or an empty
	 * value, skips the check.
	 */
	private void checkAllowedValue(ColumnInfo columnInfo, String actualValue) throws ActonException
	{
		String allowedValuesStr = columnInfo.getElement().getProperty("values");
		if (StringUtils.isNullOrEmpty(allowedValuesStr) || StringUtils.isNullOrEmpty(actualValue))
			return;
		
		String[] allowedValues = StringUtils.split(allowedValuesStr, true, ",", true);
		if (!StringUtils.arrayContains(allowedValues, actualValue, true))
		{
			throw ErrorFactory.create(
					ErrorCategory.SQL,
					393220,
					"'{0}' is not an allowed value for the '{1}' column. The allowed values are: {2}.",
					actualValue,
					columnInfo.getText(),
					allowedValuesStr);
		}
	}

	/**
	 * @return String
	 * @throws ActonException 
	 */
	public String getUrl() throws ActonException
	{
		// Only SELECT has a route, so every other query type fails here.
		if(!this.queryType.equals(QueryType.SELECT))
		{
			throw ErrorFactory.create(
					ErrorCategory.SQL,
					393220,
					"No route to retrieve data was found. Please try another query");
		}
		// The colon is restored after URL encoding, so encoded colons in values are sent as ':'.
		return this.buildQueryString().replace("%3A", ":");
	}

	private void collectFilterValues(Condition filter) throws ActonException
	{

		if (filter instanceof CompoundCondition)
		{
			CompoundCondition compoundFilter = (CompoundCondition) filter;
			// The children are only scanned too: nothing under an OR goes into the URL.
			this.collectFilterValues(compoundFilter.getLeft());
			this.collectFilterValues(compoundFilter.getRight());
		}
		else if (filter instanceof NotFilter)
		{
			this.collectFilterValues(((NotFilter) filter).getFilter());
		}
		else if (filter instanceof ComparisonCondition)
		{
			ComparisonCondition comparisonFilter = (ComparisonCondition) filter;
			ColumnInfo name = new ColumnInfo();
			ColumnInfo value = new ColumnInfo();
			ComparisonOperator operator = comparisonFilter.getOperator();
			if (!RowFiller.resolveColumns(comparisonFilter,
					name,
					value,
					this.context,
					operator, ""))
			{
				return;
			}

			String columnName = name.getText();
			String columnValue = value.getText();

			if (StringUtils.equalsIgnoreCase(columnName, "ContactId"))
			{
				this.contactId = columnValue;
			}
		}
	}

	@Override
	protected boolean visitRawFilter(RawFilter filter, boolean not)
	{

		// The raw expression is kept as a where clause. Returning false signals it was not handled
		// as a URL filter.
		this.whereClauses.add(new WhereClause(filter.getExpression(), ClauseType.Where));
		return false;
	}

	@Override
	public boolean acceptComparison(
			ComparisonOperator operator,
			ColumnInfo left,
			ColumnInfo right,
			boolean not,
			Condition filter) throws ActonException
	{

		if (!super.acceptComparison(operator, left, right, not, filter))
			return false;

		if (filter instanceof ComparisonCondition)
		{
			// An IN list on a column the table can filter by is kept as a where clause for the URL
			// instead of being accepted.
			if (operator == ComparisonOperator.IN
					&& ((ComparisonCondition) filter).getValue() instanceof ListValue)
			{
				ElementMapping element = left.getElement();
				if (element != null)
				{
					String[] allowedColumns = ApiTables.getParameterNames(this.request
							.getTableName());
					if (StringUtils.arrayContains(allowedColumns,
							element.getName(),
							true))
					{
						// use this where clause in the url: the value this request is for fills it
						this.whereClauses.add(new WhereClause(filter, ClauseType.Where));
						if (this.pathValue != null)
						{
							this.parameters.parameters.add(new Parameter(element.getName(), this.pathValue, "="));
						}
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Turns the Where clause into a request String
	 * 
	 * @return String
	 * @throws ActonException 
	 */
	private String buildQueryString() throws ActonException
	{

		// Visiting the filter first fills the path parameters and the contactId that the templates
		// below rely on.
		Condition filter = this.request.getWhere();
		if (filter != null)
			this.visitFilter(filter, LogicalOperator.Unknown);

		// A copy: the templates are ApiTables' own arrays, shared by every query of the table.
		String[] possibleUrls = this.getUrlTemplates(this.request.getTableName()).clone();
		// The first template whose {placeholders} can all be filled wins.
		for (int i = 0; i < possibleUrls.length; i++)
		{
			List keys = this.parseKeys(possibleUrls[i]);

			if (keys == null)
			{
				continue;
			}

			if (StringUtils.equalsIgnoreCase(this.viewInfo.getName(), "ScoreDetails"))
			{
				// For ScoreDetails the first key holds "listId:rest". The part before the first
				// ':' fills "(listid)", e.g. "12:abc" gives 12.
				String compositeKey = ((Parameter) keys.get(0)).value;

				if (!StringUtils.contains(compositeKey, ":", true))
				{
					throw ErrorFactory
							.create(ErrorCategory.SQL, 393220, "A row with that key was not found");
				}

				String listId = compositeKey.substring(0,
						compositeKey.indexOf(':'));

				possibleUrls[i] = StringUtils.replace(possibleUrls[i], "(listid)", listId);

			}

			this.url = RowFiller.fillUrl(keys, possibleUrls[i], this.urlContext);
			break;
		}

		if (StringUtils.isNullOrEmpty(this.url))
		{
			this.url = RowFiller.fillUrl(new ArrayList(),
					possibleUrls[possibleUrls.length - 1],
					this.urlContext);
		}

		this.url += this.filters.getQueryParams(this.url);

		if(!this.url.contains("fields") && this.isListQuery)
		{
			// List queries without a fields parameter ask for date qualifiers.
			this.url += (this.url.contains("?") ? "&" : "?")+"datequalifiers=true";
		}
		
		return this.url;

	}

	/**
	 * parse url string looking for key value pairs to use in creating the url to call for
	 * system information
	 * 
	 * @param url
	 *            url to parse
	 * @return List
	 */
	private List<Parameter> parseKeys(String url)
	{

		List<Parameter> keyValues = new ArrayList<Parameter>();

		int startIndex = url.indexOf("{");
		int endIndex = 0;

		// An unclosed '{' stops the scan and keeps the keys found so far.
		while (startIndex < url.length() && startIndex != -1)
		{
			endIndex = url.indexOf("}", startIndex);
			if (endIndex == -1)
				break;
			String key = url.substring((startIndex + 1), (endIndex));
			// get value from parameter list
			String value = this.parameters.getValue(key);

			if (StringUtils.isNullOrEmpty(value))
				return null;

			keyValues.add(new Parameter(key, value.toLowerCase()));
			startIndex = url.indexOf("{", endIndex);
		}

		return keyValues;
	}

	/**
	 * Maps list date comparisons to before/after bounds in epoch milliseconds. Non-strict
	 * operators widen the bound by 1 ms, e.g. ">= 5000" gives createdafter=4999, and "=" gives a 2
	 * ms window around the value. Any other name or operator yields an empty builder.
	 */
	private StringBuilder buildDateFilter(String name, String value, String operator) throws ActonException
	{
		String sFilter = "";
		long date = DateParser.parse(value).toMillis();
		if(StringUtils.equalsIgnoreCase(name, "__created_date"))
		{
			if(StringUtils.equalsIgnoreCase(operator, ">"))
			{
				sFilter = "createdafter=" + date;
			}
			else if(StringUtils.equalsIgnoreCase(operator, ">="))
			{
				sFilter = "createdafter=" + (date - 1);
			}
			else if(StringUtils.equalsIgnoreCase(operator, "<"))
			{
				sFilter = "createdbefore=" + date;
			}
			else if(StringUtils.equalsIgnoreCase(operator, "<="))
			{
				sFilter = "createdbefore=" + (date+1);
			}
			else if(StringUtils.equalsIgnoreCase(operator, "="))
			{
				sFilter = "createdbefore=" + (date + 1) + "&createdafter=" + (date-1);
			}
		}
		else if(StringUtils.equalsIgnoreCase(name, "__modified_date"))
		{
			if(StringUtils.equalsIgnoreCase(operator, ">"))
			{
				sFilter = "modafter=" + date;
			}
			else if(StringUtils.equalsIgnoreCase(operator, ">="))
			{
				sFilter = "modafter=" + (date - 1);
			}
			else if(StringUtils.equalsIgnoreCase(operator, "<"))
			{
				sFilter = "modbefore=" + date;
			}
			else if(StringUtils.equalsIgnoreCase(operator, "<="))
			{
				sFilter = "modbefore=" + (date + 1);
			}
			else if(StringUtils.equalsIgnoreCase(operator, "="))
			{
				sFilter = "modbefore=" + (date + 1) + "&modafter=" + (date - 1);
			}
		}
			
		
		return new StringBuilder(sFilter);
	}
	
	public boolean isSingleItem()
	{
		return this.fieldIsId;
	}
	
	/**
	 * Joins items with the separator. An empty item while the result is still empty adds no
	 * separator.
	 */
	private String joinWithSeparator(List<String> list, char separator)
	{
		String sNewList = "";
		for(String item : list)
		{
			if(!StringUtils.isNullOrEmpty(sNewList))
				sNewList += separator;
			sNewList += item;
		}
		return sNewList;
	}

	private boolean isComparison(ComparisonOperator op)
	{
		return op == ComparisonOperator.NOT_EQUAL
				|| op == ComparisonOperator.EQUAL
				|| op == ComparisonOperator.SMALLER
				|| op == ComparisonOperator.BIGGER_EQUAL
				|| op == ComparisonOperator.SMALLER_EQUAL
				|| op == ComparisonOperator.BIGGER;
	}
	
	@Override
	public void setViewInfo(TableInfo viewInfo)
	{
		this.viewInfo = viewInfo;

		// A view name ending in "_score" selects the list record facts URL. A name starting with
		// "list" or "segment" enables list mode.
		this.isScoreView = viewInfo.getName().toLowerCase()
				.endsWith("_score");
		this.isListQuery = viewInfo.getName().toLowerCase().startsWith("list")
				|| viewInfo.getName().toLowerCase().startsWith("segment");
		
		this.filters.listMode = this.isListQuery;
		
		this.filters.setViewInfo(viewInfo);
		
	}
	
	/**
	 * Returns the url templates available for the table and query type
	 * 
	 * @param table
	 *            table name
	 * @return url templates
	 * @throws ActonException 
	 */
	private String[] getUrlTemplates(String table) throws ActonException
	{
		// A table with no URL mapping is treated as a list view, addressed by its OTHER:VIEWID
		// property.
		if (!ApiTables.endpoints.containsKey(table.toLowerCase()))
		{
			if (this.isScoreView)
			{
				String scoreUrl = "list/" + this.viewInfo.getProperty("OTHER:VIEWID")
						+ "/record/" + this.contactId
						+ "/facts";
				return new String[] { scoreUrl };
			}
			return new String[] { "list/" + this.viewInfo.getProperty("OTHER:VIEWID") };
		}

		String[] templates = ApiTables.endpoints
				.get(StringUtils.toLowerCase(table)).get(RowFiller.getQueryTypeKey(this.queryType));
		
		if(templates == null)
		{
			throw ErrorFactory.create(
					ErrorCategory.SQL,
					393220,
					"{0} is not supported by this table",
					RowFiller.getQueryTypeKey(this.queryType));
		}
		return templates;
	}	
	
	public String getContactId()
	{
		return this.contactId;
	}

	public void setPathValue(String pathValue)
	{
		this.pathValue = pathValue;
	}

	/**
	 * The values of the IN kept as a where clause for the URL (acceptComparison), each to be read
	 * by a request of its own; none when no IN is kept.
	 */
	public List<String> getPathValues() throws ActonException
	{
		if (this.request.getWhere() != null)
			this.visitFilter(this.request.getWhere(), LogicalOperator.Unknown);
		List<String> values = new ArrayList<String>();
		for (WhereClause clause : this.whereClauses)
		{
			ColumnInfo value = new ColumnInfo();
			if (clause.getItem() instanceof ComparisonCondition && RowFiller.resolveColumns(
					(ComparisonCondition) clause.getItem(), new ColumnInfo(), value, this.context, ComparisonOperator.IN, ""))
			{
				values.addAll(value.getValues());
			}
		}
		return values;
	}

	/**
	 * Holds the KEY = VALUE parameters for URL substitution
	 */
	class ParameterList
	{

		private ParameterList()
		{}

		public List<Parameter> parameters = new ArrayList<Parameter>();

		public String getValue(String key)
		{
			Parameter parameter = this.findParameter(key);
			if (parameter == null)
				return null;

			// An empty value is reported as null, just like a missing key.
			return (StringUtils.isNullOrEmpty(parameter.value) ? null : parameter.value);
		}

		private Parameter findParameter(String key)
		{

			// The first parameter whose name matches wins, so duplicates are ignored.
			if (this.parameters.size() == 0)
				return null;

			for (int i = 0; i < this.parameters.size(); i++)
			{
				Parameter parameter = this.parameters.get(i);
				if (StringUtils.equalsIgnoreCase(parameter.name, key))
					return (parameter);
			}

			return null;
		}
	}

	/**
	 * Stores URL KEY VALUE pairs.
	 */
	class FilterParams
	{
		/**
		 * QueryContext to use to resolve columns
		 */
		private QueryContext context;

		/**
		 * String to to contain all the filters to add to the end of the url
		 */
		public StringBuilder filterBuffer = new StringBuilder();

		/**
		 * A collection of all the fields to return
		 */
		public ObjectList<Item> fields;

		/**
		 * String to hold the resolved fields param
		 */
		private String fieldParam;

		private int count = -1;

		public boolean listMode = false;
		
		private TableInfo viewInfo;
	
		public void setViewInfo(TableInfo viewInfo)
		{
			this.viewInfo = viewInfo;
		}

		public FilterParams(ObjectList<Item> fields, QueryContext context)
		{
			this.fields = fields;
			this.context = context;

			this.initOperators();
		}

		private void initOperators()
		{
			// Comparison operator mappings
			Hashtable operatorMap = new Hashtable();
			// The map is local and discarded, so these mappings are not used elsewhere.
			operatorMap.put("=", " eq ");
			operatorMap.put("!=", " ne ");
			operatorMap.put("<", " lt ");
			operatorMap.put(">", " gt ");
			operatorMap.put("<=", " le ");
			operatorMap.put(">=", " ge ");
		}

		/**
		 * @param name
		 *            column name
		 * @param value
		 *            value to filter by
		 * @param op
		 *            comparison symbol
		 * @param element
		 *            column mapping
		 * @param type 
		 *            logical operator joining the filter
		 */
		public void appendFilter(
				String name,
				String value,
				String op,
				ElementMapping element,
				LogicalOperator type)
		{

			// get filter name if it's available
			if (!StringUtils.isNullOrEmpty(element.getProperty("OTHER:FILTERNAME")))
			{
				name = element.getProperty("OTHER:FILTERNAME");
			}

			// Only AND-joined filters get a '&' separator, and Unknown gets none at all.
			String sPrefix = (type == LogicalOperator.And ? "&" : "");
			
			// count stays -1 in this class, so nothing is appended here.
			this.filterBuffer.append((this.count != -1 ? "count=" + this.count : ""));

			if (!StringUtils.equalsIgnoreCase(name, "Id"))
			{
				// Key columns are never sent as query filters, except a column named "Id", which
				// is never sent either.
				if(element.isKey())
				{
					return;
				}
				this.filterBuffer.append((this.filterBuffer.length() == 0 ? "" : (type == LogicalOperator.Unknown ? "" : sPrefix) )
						+ name
						+ op
						+ StringUtils.urlEncode(value));
			}
		}

		/**
		 * loop through statement to get parameters values
		 * 
		 * @return
		 * @throws ActonException 
		 */
		public String getQueryParams(String url) throws ActonException
		{
			this.buildFieldsParam();

			StringBuilder params = new StringBuilder(url.contains("?") ? "&" : "?"); 

			params.append(this.fieldParam);
			
			String where = this.joinFilters();

			// A length of 1 means only the leading '?' or '&' is present so far.
			if (params.length() == 1)
			{
				params.append(where);
			}
			else
			{
				if (where.length() > 0)
				{
					params.append("&").append(where);
				}
			}

			String orderBy = "";
			if (params.length() == 1)
			{
				params.append(orderBy);
			}
			
			if(this.viewInfo != null)
			{
				String listingType = this.viewInfo.getProperty("OTHER:LISTINGTYPE");
				if(!StringUtils.isNullOrEmpty(listingType))
				{
					if(params.length() == 1)
					{
						params.append("listingtype=").append(listingType);
					}
					else
					{
						params.append("&listingtype=").append(listingType);
					}
					
				}
			}

			// Returns an empty string when nothing was added after the separator.
			return params.length() == 1 ? "" : params.toString();
		}

		private String joinFilters()
		{
			// Spaces become '+' for the query string.
			return this.filterBuffer.length() == 0 ? ""
					: StringUtils.replace(this.filterBuffer.toString(), " ", "+");
		}

		private void buildFieldsParam() throws ActonException
		{
			StringBuilder sb = new StringBuilder();

			for (Item item : this.fields)
			{
				// A wildcard drops any fields collected so far and requests all fields.
				if (item instanceof WildcardItem)
				{
					sb = new StringBuilder();
					break;
				}
				ElementMapping element = RowFiller
						.findElement(item.getName(), this.context);
				
				String sElem = StringUtils.isNullOrEmpty(element.getProperty("OTHER:FIELDNAME")) ? item.getName() : element.getProperty("OTHER:FIELDNAME");

				// The fields parameter is produced only in list mode, as "fields=a;b".
				if(this.listMode)
				{
					if (sb.length() == 0)
						sb.append("fields=").append(StringUtils.urlEncode(sElem));
					else
						sb.append(";").append(StringUtils.urlEncode(sElem));
				}
			}
			
			this.fieldParam = sb.toString();
		}
	}

}
