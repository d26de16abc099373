/*
 * Reads lists and segments from a paged REST endpoint and writes one table-metadata row for each,
 * plus one for its score view. execute sets the request parameters and repeats the REST call while
 * onRow, the listener for each returned row, reports that another page exists. onRow collects
 * TableInfo entries in the shared tables list and registers their special columns in ApiTables.
 * Only after every page is read does writeTableMetadata emit the rows, in the order the rows
 * arrived.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ActonListMetadata extends ActonSourceBase implements ActonRowSource, ActonSourceListener
{
	/**
	 * Filled by onRow with two entries per row, the list or segment and then its score view, and
	 * read once by writeTableMetadata.
	 */
	private ArrayList<TableInfo> tables = new ArrayList<TableInfo>();
	/**
	 * Start index of the next page as text; reset to "0" by execute and advanced by onRow at page
	 * boundaries.
	 */
	private String offset;
	/**
	 * Cleared before each page request; onRow sets it again only when a full page arrived and the
	 * reported total is larger than the rows processed.
	 */
	private boolean hasMore = true;
	private int processedCount;
	private String baseCatalog;
	private String baseSchema;

	/**
	 * One output table: its generated name and the id written out as OTHER:VIEWID.
	 */
	public class TableInfo
	{
		public String tableName;
		public String viewId;
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public void execute(ActonRequest request) throws ActonException
	{
		prepare(request);

		ConnectionConfig connection = (ConnectionConfig) output.getAttribute("connection");
		baseCatalog = connection.getCatalog();
		baseSchema = connection.getSchema();
		
		offset = "0";

		Hashtable ht = new Hashtable();
		ht.put("totalCount", "/json/totalCount");
		ht.put("offset", "/json/offset");
		ht.put("count", "/json/count");
		Enumeration enumeration = ht.keys();
		while (enumeration.hasMoreElements())
		{
			String key = (String)enumeration.nextElement();
			params.set("elementnames#", key);
			params.set("elementxpaths#", (String)ht.get(key));
		}
		params.set("repeatElementXPath", "/json/result");
		params.set("requestType", "GET");

		// Example with pageSize 100 and totalCount 250: rows 100 and 200 set offsets "100" and
		// "200", row 250 is not a page boundary, so three requests are made.
		while (hasMore)
		{
			hasMore = false;
			params.set("url", "https://api.actonsoftware.com/api/1/list?offset=" + offset + "&count=" + pageSize);
			output.execute(new RestTableOperation(), params, this);
		}

		writeTableMetadata(tables);
	}

	@Override
	public void onRow(ActonRow row) throws ActonException
	{
		TableInfo tableInfo = new TableInfo();
		TableInfo scoreInfo = new TableInfo();

		processedCount ++;
		String name = row.get("name");
		String sourceId = row.get("sourceId");
		String id = row.get("id");

		// segment
		if (StringUtils.equalsIgnoreCase(id, sourceId) == false)
		{
			// A row whose id differs from its sourceId, ignoring case, is keyed by sourceId;
			// spaces become underscores, so a segment named Open Leads becomes Segment_Open_Leads.
			tableInfo.viewId = sourceId;
			tableInfo.tableName = "Segment_" + name.replace(" ", "_"); 
		}
		else
		{
			tableInfo.viewId = id;
			tableInfo.tableName = "List_" + name.replace(" ", "_"); 
		}
		// Every row also gets a score view keyed by sourceId, e.g. List_Main gives
		// List_Main_Score.
		scoreInfo.viewId = sourceId;
		scoreInfo.tableName = tableInfo.tableName + "_Score";

		ApiTables.specialColumns.put(StringUtils.normalize(scoreInfo.tableName), new String[] { "ListId", "ContactId" });

		if (StringUtils.startsWith(tableInfo.tableName, "Segment_", true) || StringUtils.startsWith(tableInfo.tableName, "List_", true))
			ApiTables.specialColumns.put(StringUtils.normalize(tableInfo.tableName), new String[] { "__created_date", "__modified_date" });

		tables.add(tableInfo);
		tables.add(scoreInfo);

		if (processedCount % pageSize == 0)
		{
			// The -1 fallback for a missing or unreadable totalCount stops paging after this page.
			int totalCount = StringUtils.toInt(row.get("totalCount"), -1);
			if (totalCount != -1 && totalCount > processedCount)
			{
				offset = processedCount + "";
				hasMore = true;
			}
		}
	}

	private void writeTableMetadata(ArrayList<TableInfo> tables) throws ActonException
	{
		for (TableInfo tableInfo : tables)
		{
			output.setValue("BaseCatalogName", baseCatalog);
			output.setValue("BaseSchemaName", baseSchema);
			output.setValue("TableName", tableInfo.tableName);

			// Only List_ tables that are not score views are reported as TABLE and marked
			// insertable, updatable and deletable; segments and all score views become read-only
			// VIEW rows.
			boolean isList = StringUtils.startsWith(tableInfo.tableName, "list_", true) && !StringUtils.endsWith(tableInfo.tableName, "score", true);
			output.setValue("TableType", isList ? "TABLE" : "VIEW");
			output.setValue("OTHER:VIEWID", tableInfo.viewId);
			output.setValue("IsInsertable", isList ? "true" : "false");
			output.setValue("IsUpdateable", isList ? "true" : "false");
			output.setValue("IsDeletable", isList ? "true" : "false");

			output.commitRow();
		}		
	}

}
