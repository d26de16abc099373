/*
 * Describes a list table's columns, and optionally reads its rows, by paging a REST list endpoint,
 * then writes one metadata row per column. execute builds the page URL from the table's view id
 * and repeatedly runs a REST operation that calls back onRow once per returned row. onRow builds
 * the column definitions from the first response's headers, counts down pendingRows and stores
 * data values into rowData. After paging ends, execute sets data types from the gathered column
 * stats and emits each column through writeColumnMetadata. Table names ending in _score skip the
 * request and emit a fixed column set instead.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class ActonListTable extends ActonSourceBase implements ActonRowSource, ActonSourceListener {

    private TableInfo table;
    private String tableName;
    private ArrayList<ColumnDef> columns;
    /**
     * Rows still wanted. Starts at 1 so a metadata-only run fetches a single page. execute loops
     * while it is above zero, and onRow lowers it by one per call or zeroes it on a short page.
     */
    private int pendingRows;
    private String url;
    /**
     * Maps response element names such as headers, data and listid to their positions in the row's
     * values. It stays null until the first onRow call, which is how onRow detects that first
     * call.
     */
    private HashMap columnIndexes; 
    /**
     * Stays true unless a response arrives with no data entry while no column stats have been
     * gathered; execute then keeps the header-built column types.
     */
    private boolean hasListData;
    /**
     * Header position of the email column, or -1 when the first response names none.
     */
    private int emailColumnIndex;

    public ActonListTable() {
        super();
        table = null;
        tableName = null;
        columns = new ArrayList<ColumnDef>();
        pendingRows = 1;
        url = null;
        hasListData = true;
        emailColumnIndex = -1;
    }

    @Override
    public void execute(ActonRequest request) throws ProviderException {
        prepare(request);

        tableName = params.getValue("tablename");
        // Score tables return before table and url are set, so table stays null and
        // writeColumnMetadata skips its view check.
        if (tableName.toLowerCase().endsWith("_score")) {
            // the score table has a fixed set of columns
            ArrayList<ColumnDef> scoreColumns = createScoreColumns();
            for (ColumnDef column : scoreColumns) { 
                writeColumnMetadata(column);
            }
            return;
        }

        table = RowFiller.findTable(request, tableName, true);
        // The list endpoint is addressed by the table's OTHER:VIEWID property, not by its name.
        url = "https://api.actonsoftware.com/api/1/list/" + table.getProperty("OTHER:VIEWID");
        // With data requested, up to rowLimit rows are fetched; otherwise pendingRows stays 1 and
        // only enough is read to see the headers.
        if (includeData) {
            pendingRows = rowLimit;
        }
        // The page is never larger than what is still wanted: with rowLimit 50 and pageSize 200
        // the URL asks for count=50, and a metadata-only run asks for count=1.
        if (pendingRows < pageSize.intValue()) {
            pageSize = pendingRows;
        }
        url += "?count=" + pageSize.intValue() + "&datequalifiers=true";

        // The whole JSON reply is the repeated element and its data array the sub-element, so each
        // reply reaches onRow with headers, data and listid entries.
        params.set("repeatElementXPath", "/json");
        params.set("requestType", "GET");
        params.set("subrepeatElem", "/json/data");
        params.set("dynamictable", "true");

        // Ends only when onRow has brought pendingRows to zero, either by counting down or by
        // seeing a page shorter than pageSize.
        while (pendingRows > 0) {
            params.set("url", url);
            try {
                request.execute(new RestTableOperation(), params, this);
            } catch (ServiceException e) {
                // A failed page is marked not retryable before it propagates, so the paging loop
                // is not rerun.
                e.setRetryable(false);
                throw e;
            }
            // The next offset is the current one (0 when absent) plus the page size: with pageSize
            // 100 the URL gets offset=100, then 200, and so on.
            int offset = StringUtils.toInt(
                getQueryParam(url, "offset"), 0)
                        + pageSize.intValue();
            url = setQueryParam(url, "offset", StringUtils.formatInt(offset));
        }

        // Here the columns are written as built from the headers, without a type taken from the
        // data.
        if (!includeData || !hasListData) {
            for (ColumnDef column : columns) {
                writeColumnMetadata(column);
            }
        } else {
            // data is back, fix the data types from here.
            Hashtable colStats = rowData.getColumnStats();

            for (ColumnDef column : columns) {
                // Stats are looked up by column name, the same key onRow used when putting values
                // into rowData.
                ColumnStats colData = (ColumnStats)colStats.get(column.name);
                // columns ending in _date are datetimes, the rest take the type seen in the data
                if (StringUtils.endsWith(column.name, "_date", true)) {
                    column.dataType = "datetime";
                } else {
                    column.dataType = colData.getDataType();
                }
                writeColumnMetadata(column);
            }
        }
        
        return;
    }

    @Override
    public void onRow(ActonRow row) throws ProviderException {

        // first come back, update our indexes
        if (columnIndexes == null) {
            // Both values come from the first response only; later pages are read with the same
            // positions.
            emailColumnIndex = StringUtils.toInt(row.get("emailcolumn"), -1);
            columnIndexes = row.getIndexes();
        }

        Vector rowValues = row.getValues();
        // A missing count parses to -1, which also counts as a short page and stops paging after
        // this response.
        int count = StringUtils.toInt(row.get("count"), -1);
        if (count < pageSize.intValue()) {
            pendingRows = 0;
        }
        if (pendingRows > 0) {
            pendingRows--;
        }

        // Columns are built once, from the first response's header list, one column per header in
        // header order.
        if (columns.size() == 0) {
            // build the column metadata from the headers
            Vector rowColumnData = 
                (Vector) rowValues.get(((Integer)columnIndexes.get("headers")).intValue());
            // With emailColumnIndex 2, headers 0 and 2 become keys that must be supplied on
            // update. Only header 0 is also read-only, and only header 2 is flagged as the email
            // column.
            for (int i= 0; i < rowColumnData.size(); i++) {
                ColumnDef metaCol = new ColumnDef();
                metaCol.name = (String) rowColumnData.get(i);
                metaCol.tableName = tableName;
                // the first column and the email column are keys
                if (columns.size() == 0 || i == emailColumnIndex) {
                    metaCol.key = "true";
                    metaCol.updateRequired = "true";
                    if (columns.size() == 0) {
                        metaCol.readOnly = "true"; // first column is readonly
                    }
                    if (i == emailColumnIndex) { // email column
						metaCol.emailColumn = "true";
                        metaCol.updateRequired = "true";
                    }
                }
                // A column is filterable when its name is among the API parameter names known for
                // this table.
                if (StringUtils.arrayContains(ApiTables.getParameterNames(tableName), metaCol.name)) {
                    metaCol.filterable = "true";
                }
                
                // these are standard, readonly columns
                if(StringUtils.equalsIgnoreCase(metaCol.name, "_contact_id_") 
                    || StringUtils.equalsIgnoreCase(metaCol.name, "__created_date") 
                    || StringUtils.equalsIgnoreCase(metaCol.name, "__modified_date")) {
                        metaCol.standardColumn = "true";
                        metaCol.readOnly = "true";
                }
                columns.add(metaCol);
            }
            // add one more column 
            // id of the list this came from
            ColumnDef metaCol = new ColumnDef();
            // ListId is appended after all headers, so columns holds one more entry than the
            // header list. Its value is the listid entry appended to the data in the same last
            // position.
            metaCol.name = "ListId";
            metaCol.tableName = tableName;
            metaCol.key = "true";
            metaCol.updateRequired = "true";
            metaCol.standardColumn = "true";
            columns.add(metaCol);
            
        }

        // Metadata-only runs stop here, after the columns exist and the page count has been
        // updated.
        if (!includeData) {
            return;
        }

        // A response with no data entry stops data handling and makes metadata keep the header
        // types, unless an earlier response had data.
        if (row.getIndexes().get("data") == null) {
            hasListData = !this.rowData.getColumnStats().isEmpty();
            return;
        }
        // we need to process data from our list if possible
        Vector dataValues = 
                (Vector) rowValues.get(((Integer)columnIndexes.get("data")).intValue());
        
        // Appending listid to the response's own data vector makes data index i line up with
        // columns index i, including the final ListId column.
        dataValues.add(rowValues.get(((Integer)columnIndexes.get("listid")).intValue())); // easy...just copy it over
        for (int i = 0; i < columns.size(); i++) {
            // The data vector must hold at least as many entries as there are columns, since
            // values are paired with columns by position.
            String data = (String) dataValues.get(i);
            // replace nulls with empty strings, we can't have them in hashtables
            this.rowData.put(columns.get(i).name, StringUtils.isNullOrEmpty(data) ? "" : data);
        }

    }

    /**
     * Emits one metadata row for the column and commits it; execute calls this once per column, in
     * column order.
     */
    public void writeColumnMetadata(ColumnDef column) throws ProviderException {
        ConnectionConfig connection = (ConnectionConfig) output.getAttribute("connection");
        
        output.setValue("BaseCatalogName", connection.getCatalog());
        output.setValue("BaseSchemaName", connection.getSchema());
        output.setValue("ColumnName", column.name);
        output.setValue("TableName", tableName);
        output.setValue("DataTypeName", column.dataType);
        output.setValue("internalcolumnname", column.internalName);
        output.setValue("IsKey", column.key);
        output.setValue("IsReadOnly", column.readOnly);
        output.setValue("OTHER:UPDATEREQUIRED", column.updateRequired);

        

        // Rows of a view are neither insertable, updateable nor required, whatever the column
        // flags say. Score tables have no table, so they take the else branch.
        if (null != table && StringUtils.equalsIgnoreCase(table.getType(), "VIEW")) {
            // views are read-only
            output.setValue("IsReadOnly", StringUtils.formatBoolean(true));
            output.setValue("IsRequired", StringUtils.formatBoolean(false));
            output.setValue("IsInsertable", StringUtils.formatBoolean(false));
            output.setValue("IsUpdateable", StringUtils.formatBoolean(false));
        } else {
            output.setValue("IsReadOnly", column.readOnly);
            
            // IsRequired is true for ListId and for the email column only.
            boolean force = StringUtils.equalsIgnoreCase(column.name, "ListId");
            output.setValue("IsRequired", force || StringUtils.toBoolean(column.emailColumn, false) ? "true"
                    : "false");
            output.setValue("IsInsertable", StringUtils.toBoolean(column.readOnly, false) ? "false"
                    : "true");
            // Keys are never updateable. The first header column (key, read-only) is neither
            // insertable nor updateable; the email column (key, not read-only) is insertable but
            // not updateable.
            output.setValue("IsUpdateable", StringUtils.toBoolean(column.readOnly, false) || StringUtils.toBoolean(column.key, false) ? "false"
                    : "true");
        }
        output.setValue("IsPseudoColumn", column.pseudoColumn);
        output.setValue("IsHidden", column.hidden);
        output.setValue("other:mirror", column.mirror);
        output.setValue("IsStandardColumn", column.standardColumn);
        output.setValue("other:emailcolumn", column.emailColumn);

        output.setValue("other:updaterequired", column.updateRequired);
        output.setValue("other:filterable", column.filterable);
        
        // Every value for this row must be set before the commit, since the next call starts a new
        // row.
        output.commitRow();
    }

    
    /**
     * Builds eight read-only standard columns in a fixed order, with ContactId alone marked key,
     * mirror and filterable. Each copies tableName, so that field must be set before the call, as
     * execute does first.
     */
    public ArrayList<ColumnDef> createScoreColumns() {
        ArrayList<ColumnDef> scoreColumns = new ArrayList<ColumnDef>();
        // ContactId
        ColumnDef contactIdCol = new ColumnDef();
        contactIdCol.tableName = tableName;
        contactIdCol.name = "ContactId";
        contactIdCol.dataType = "string";
        contactIdCol.key = "true";
        contactIdCol.mirror = "true";
        contactIdCol.filterable = "true";
		contactIdCol.readOnly = "true";
        contactIdCol.standardColumn = "true";
        scoreColumns.add(contactIdCol);
        // Score
        ColumnDef scoreCol = new ColumnDef();
        scoreCol.tableName = tableName;
        scoreCol.name = "Score";
        scoreCol.dataType = "integer";
		scoreCol.readOnly = "true";
        scoreCol.standardColumn = "true";
        scoreColumns.add(scoreCol);
        // ScorePeriod
        ColumnDef scorePeriodCol = new ColumnDef();
        scorePeriodCol.tableName = tableName;
        scorePeriodCol.name = "ScorePeriod";
        scorePeriodCol.dataType = "string";
		scorePeriodCol.readOnly = "true";
        scorePeriodCol.standardColumn = "true";
        scoreColumns.add(scorePeriodCol);
        // FirstOutbound
        ColumnDef firstOutboundCol = new ColumnDef();
        firstOutboundCol.tableName = tableName;
        firstOutboundCol.name = "FirstOutbound";
        firstOutboundCol.dataType = "string";
		firstOutboundCol.readOnly = "true";
        firstOutboundCol.standardColumn = "true";
        scoreColumns.add(firstOutboundCol);
        // HasBehaviorScore
        ColumnDef hasBehaviorScoreCol = new ColumnDef();
        hasBehaviorScoreCol.tableName = tableName;
        hasBehaviorScoreCol.name = "HasBehaviorScore";
        hasBehaviorScoreCol.dataType = "boolean";
		hasBehaviorScoreCol.readOnly = "true";
        hasBehaviorScoreCol.standardColumn = "true";
        scoreColumns.add(hasBehaviorScoreCol);
        // HasProfileScore
        ColumnDef hasProfileScoreCol = new ColumnDef();
        hasProfileScoreCol.tableName = tableName;
        hasProfileScoreCol.name = "HasProfileScore";
        hasProfileScoreCol.dataType = "boolean";
		hasProfileScoreCol.readOnly = "true";
        hasProfileScoreCol.standardColumn = "true";
        scoreColumns.add(hasProfileScoreCol);
        // HasScoreSheet
        ColumnDef hasScoreSheetCol = new ColumnDef();
        hasScoreSheetCol.tableName = tableName;
        hasScoreSheetCol.name = "HasScoreSheet";
        hasScoreSheetCol.dataType = "boolean";
		hasScoreSheetCol.readOnly = "true";
        hasScoreSheetCol.standardColumn = "true";
        scoreColumns.add(hasScoreSheetCol);
        // LastOutbound
        ColumnDef lastOutboundCol = new ColumnDef();
        lastOutboundCol.tableName = tableName;
        lastOutboundCol.name = "LastOutbound";
        lastOutboundCol.dataType = "string";
		lastOutboundCol.readOnly = "true";
        lastOutboundCol.standardColumn = "true";
        scoreColumns.add(lastOutboundCol);
        return scoreColumns;
    }

    @Override
    public String getName() {
        return "";
    }


}
