/*
 * Reads a table from a remote JSON REST API and turns each returned item into an output row.
 * execute works out the paging mode, the page URL and the JSON paths of the repeating element and
 * named fields, and puts them into params. It then runs a RestTableOperation with this object as
 * the listener whose onRow receives the rows. The first row fixes headerIndexMap, which later rows
 * and the score pass share. Dynamic list_ and segment_ tables unpack header/value pairs into
 * columns. ScoreDetails rows are held back and committed after the operation returns, each
 * enriched from its activity's row.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class PagedActonSource
  extends ActonSourceBase
  implements ActonRowSource, ActonSourceListener
{
  /**
   * Maps a mapping name to its normalized OTHER:FIELDNAME; collectAggregates fills it only when
   * that field name is set and differs from the mapping name, ignoring case.
   */
  private Hashtable<String, String> fieldNameOverrides = new Hashtable();
  /**
   * Column index to contact id; filled with the extra contactid column when the first row arrives
   * and a contact id is set, and passed to every RowFiller call.
   */
  private Hashtable contactIdValues = new Hashtable();
  /**
   * Counted only while paginated; the next-page link is built on the row where it reaches
   * pageSize.
   */
  private int rowsRead = 0;
  private String pageUrl;
  private boolean paginated = false;
  /**
   * Column name to index in each row's value vector, taken from the first row and widened with the
   * contactid column, schema columns and, for dynamic tables, newly met fields.
   */
  private HashMap headerIndexMap;
  /**
   * Offset of the page being read, from rows@next or 0; onRow replaces it with the next page's
   * offset.
   */
  private Integer nextOffset = Integer.valueOf(0);
  private boolean isDynamicTable = false;
  private String contactId;
  /**
   * Activity id to the row that has no score, used as the source of activity fields; a later
   * unscored row with the same id replaces the earlier one.
   */
  private Hashtable scoreDetailsByActivity = new Hashtable();
  private ArrayList<ActonRow> pendingScoreRows = new ArrayList();
  
  @Override
  public void execute(ActonRequest request)
    throws ActonException
  {
    String reqParams = null;
    
    prepare(request);
    
    reqParams = "";
    // Table names starting with list_ or segment_, in any case, are dynamic: their columns come
    // from per-row header and value arrays.
    this.isDynamicTable = ((this.tableName.toLowerCase().startsWith("list_")) || (this.tableName.toLowerCase().startsWith("segment_")));
    if ((this.isDynamicTable) || (StringUtils.toBoolean(this.schema.getProperty("other:paginationSupported"), false)))
    {
      this.paginated = true;
      
      // Only the page size goes into the first request; the offset is added when the next-page
      // link is built.
      reqParams = "count=" + this.pageSize;
    }
    // rows@next holds "url|offset" saved by onRow for the previous page; when present it replaces
    // the built URL and sets the current offset, e.g. "...&offset=200|200" gives offset 200.
    if (!StringUtils.isNullOrEmpty(this.output.getValue("rows@next")))
    {
      String[] nextParts = StringUtils.split(this.output.getValue("rows@next"), "|");
      this.pageUrl = nextParts[0];
      this.nextOffset = Integer.valueOf(StringUtils.toInt(nextParts[1], 0));
    }
    else
    {
      String url = this.requestInfo.getUrl();
      // The separator depends on whether the request URL already has a '?'; with no paging
      // parameters the URL ends with a bare separator.
      this.pageUrl = ("https://api.actonsoftware.com/api/1/" + url + (StringUtils.contains(url, "?", true) ? "&" : "?") + reqParams);
    }
    this.contactId = this.requestInfo.getContactId();
    
    collectAggregates();
    
    String nameList = this.output.getValue("elementmap");
    
    String elemXpaths = "";
    String elementXpath = null;
    String subRepeatElement = this.output.getValue("subrepeatelem");
    elemXpaths = this.output.getValue("repeatelementxpath");
    // Without a configured repeat path, dynamic score tables repeat /json/activity, other dynamic
    // tables repeat /json/data and also read the headers array, and plain tables use /json.
    if (StringUtils.isNullOrEmpty(elemXpaths)) {
      if (this.isDynamicTable)
      {
        if (this.tableName.toLowerCase().endsWith("score"))
        {
          elemXpaths = "/json/activity";
        }
        else
        {
          elemXpaths = "/json/data";
          if (StringUtils.isNullOrEmpty(nameList)) {
            nameList = "headers";
          } else {
            nameList = nameList + ",headers";
          }
        }
      }
      else {
        elemXpaths = "/json";
      }
    }
    // A single-item request with xpathsingle configured overrides any repeat path chosen above.
    if ((this.requestInfo.isSingleItem()) && (!StringUtils.isNullOrEmpty(this.output.getValue("xpathsingle")))) {
      elemXpaths = this.output.getValue("xpathsingle");
    }
    if (!StringUtils.isNullOrEmpty(nameList))
    {
      String[] elemNames = StringUtils.split(nameList, ",");
      for (int i = 0; i < elemNames.length; i++)
      {
        // Each name and its xpath are set under the same '#' keys on each turn, so they stay in
        // matching order; headers takes the fixed /json/headers path instead of a schema property.
        this.params.set("elementnames#", elemNames[i]);
        if (StringUtils.equalsIgnoreCase(elemNames[i], "headers")) {
          elementXpath = "/json/headers";
        } else {
          elementXpath = this.schema.get(elemNames[i]).getProperty("other:xpath");
        }
        this.params.set("elementxpaths#", elementXpath);
      }
    }
    if (!StringUtils.isNullOrEmpty(subRepeatElement)) {
      this.params.set("subrepeatElem", subRepeatElement);
    }
    this.params.set("url", this.pageUrl);
    this.params.set("repeatElementXpath", elemXpaths);
    this.params.set("requestType", "GET");
    
    this.params.set("dynamictable", this.isDynamicTable + "");
    
    // The ScoreDetails rows are only held during onRow, so they are enriched and committed after
    // this call returns.
    this.output.execute(new RestTableOperation(), this.params, this);
    if (StringUtils.equalsIgnoreCase(this.tableName, "ScoreDetails")) {
      applyActivityScores();
    }
  }
  
  @Override
  public void onRow(ActonRow curRow)
    throws ActonException
  {
    int totalPossibleRecords = -1;
    // Only the first row sets up the header map; a contact id becomes one extra column at the end,
    // e.g. 5 headers give contactid index 5.
    if (this.headerIndexMap == null)
    {
      this.headerIndexMap = curRow.getIndexes();
      if (!StringUtils.isNullOrEmpty(this.contactId))
      {
        int headerLength = this.headerIndexMap.size();
        this.headerIndexMap.put("contactid", Integer.valueOf(headerLength));
        this.contactIdValues.put(Integer.valueOf(headerLength), this.contactId);
      }
      RowFiller.mapFieldNames(this.headerIndexMap, this.schema, "OTHER:FIELDNAME");
      RowFiller.addColumns(this.headerIndexMap, this.schema, this.query.getColumns(), this.contactIdValues);
    }
    Vector currentVector = curRow.getValues();
    RowFiller.fillRow(this.headerIndexMap, curRow.getValues(), this.contactIdValues);
    Integer nameIndex;
    Object rawValues;
    Vector values;
    if (this.isDynamicTable)
    {
      Vector elements = new Vector();
      rawValues = new Object();
      nameIndex = Integer.valueOf(-1);
      Integer valIndex = Integer.valueOf(-1);
      // Dynamic rows carry a headers vector of field names and a '_' value that is a vector, a
      // single string for one value, or absent, giving no values.
      if (this.headerIndexMap.get("headers") != null) {
        nameIndex = (Integer)this.headerIndexMap.get("headers");
      }
      if (this.headerIndexMap.get("_") != null) {
        valIndex = (Integer)this.headerIndexMap.get("_");
      }
      if (nameIndex.intValue() != -1) {
        elements = (Vector)currentVector.get(nameIndex.intValue());
      }
      if (valIndex.intValue() != -1) {
        rawValues = currentVector.get(valIndex.intValue());
      }
      if ((rawValues instanceof Vector))
      {
        values = (Vector)rawValues;
      }
      else if ((rawValues instanceof String))
      {
        values = new Vector();
        values.add(rawValues);
      }
      else
      {
        values = new Vector();
      }
      // Value i pairs with header name i, and only names matching a schema mapping are kept. A new
      // name gets a column appended at the end with its index recorded. A known name overwrites
      // its column.
      for (int i = 0; i < values.size(); i++)
      {
        ElementMapping[] elementMaps = this.schema.getMappings();
        for (int k = 0; k < elementMaps.length; k++)
        {
          ElementMapping mapping = elementMaps[k];
          if (StringUtils.equalsIgnoreCase((String)elements.get(i), mapping.getName())) {
            if (!this.headerIndexMap.containsKey(mapping.getName().toLowerCase()))
            {
              this.headerIndexMap.put(mapping.getName().toLowerCase(), Integer.valueOf(currentVector.size()));
              currentVector.add(values.get(i));
            }
            else
            {
              int index = ((Integer)this.headerIndexMap.get(mapping.getName().toLowerCase())).intValue();
              // The vector grows to fit the index, keeping the values after it.
              currentVector.setSize(Math.max(currentVector.size(), index + 1));
              currentVector.set(index, values.get(i));
            }
            break;
          }
        }
      }
      Integer contactIdIndex = (Integer)this.headerIndexMap.get("contactid");
      if ((contactIdIndex != null) && (!StringUtils.isNullOrEmpty(this.contactId))) {
        currentVector.set(contactIdIndex.intValue(), this.contactId);
      }
    }
    else if (StringUtils.equalsIgnoreCase(this.tableName, "ScoreDetails"))
    {
      nameIndex = (Integer)this.headerIndexMap.get("activityid");
      Integer scoreIndex = (Integer)this.headerIndexMap.get("score");
      // Rows with a non-null score wait in pendingScoreRows, and rows without one are indexed by
      // activity id; with no score column neither happens.
      if (scoreIndex != null) {
        if (currentVector.get(scoreIndex.intValue()) != null) {
          this.pendingScoreRows.add(curRow);
        } else {
          this.scoreDetailsByActivity.put(currentVector.get(nameIndex.intValue()), curRow);
        }
      }
    }
    // With no usable totalCount the default -1 marks the total as unknown.
    totalPossibleRecords = StringUtils.toInt(curRow.getAttribute("totalCount"), -1);
    // rowsRead is incremented only when paginated, because && skips the right side otherwise.
    if ((this.paginated) && (++this.rowsRead == this.pageSize.intValue()))
    {
      // An unknown total always sets a next page once a full page is read. A known total sets one
      // only if rows remain, e.g. offset 100 with 100 read and total 250 gives 200 < 250, so the
      // next offset is 200.
      if (totalPossibleRecords < 0)
      {
        if (!StringUtils.isNullOrEmpty(this.output.getValue("rows@next"))) {
          this.nextOffset = Integer.valueOf(StringUtils.toInt(StringUtils.split(this.output.getValue("rows@next"), "|")[1], 0));
        } else {
          this.nextOffset = Integer.valueOf(0);
        }
        this.nextOffset = Integer.valueOf(this.nextOffset.intValue() + this.pageSize.intValue());
        // The URL is cut at the first "offset" and the new one is appended:
        // ...?count=100&offset=100 becomes ...?count=100&offset=200, stored with "|200".
        String url = this.pageUrl + (this.pageUrl.contains("?") ? "&" : "?");
        url = url.substring(0, url.contains("offset") ? url.indexOf("offset") : url.length());
        url = url + "offset=" + this.nextOffset;
        this.output.setValue("rows@next", url + "|" + this.nextOffset);
      }
      else if (this.nextOffset.intValue() + this.rowsRead < totalPossibleRecords)
      {
        if (!StringUtils.isNullOrEmpty(this.output.getValue("rows@next"))) {
          this.nextOffset = Integer.valueOf(StringUtils.toInt(StringUtils.split(this.output.getValue("rows@next"), "|")[1], 0));
        } else {
          this.nextOffset = Integer.valueOf(0);
        }
        this.nextOffset = Integer.valueOf(this.nextOffset.intValue() + this.pageSize.intValue());
        String url = this.pageUrl + (this.pageUrl.contains("?") ? "&" : "?");
        url = url.substring(0, url.contains("offset") ? url.indexOf("offset") : url.length());
        url = url + "offset=" + this.nextOffset;
        this.output.setValue("rows@next", url + "|" + this.nextOffset);
      }
    }
    // ScoreDetails rows are committed later by applyActivityScores; every other row is committed
    // here. When no next page is due, rows@next is left as it was.
    if (!StringUtils.equalsIgnoreCase(this.tableName, "ScoreDetails")) {
      this.output.commitRow();
    }
  }
  
  @Override
  public String getName()
  {
    return "";
  }
  
  private void collectAggregates()
    throws ActonException
  {
    // Runs before the element paths are set, adding aggregate xpaths and names to params for each
    // mapping that declares OTHER:AGGREGATE.
    for (ElementMapping map : this.schema.getMappings())
    {
      String fieldName = map.getProperty("OTHER:FIELDNAME");
      if ((!StringUtils.isNullOrEmpty(fieldName)) && (!StringUtils.equalsIgnoreCase(fieldName, map.getName()))) {
        this.fieldNameOverrides.put(map.getName(), StringUtils.normalize(fieldName));
      }
      if (!StringUtils.isNullOrEmpty(map.getProperty("OTHER:AGGREGATE"))) {
        RowFiller.addAggregate(map, this.params, "OTHER:AGGREGATE", "AGGREGATEXPATHS#", "AGGREGATENAMES#");
      }
    }
  }
  
  /**
   * Each held score row gets its missing activity fields copied from the activity row with the
   * same activity id. Verb is translated through ApiTables.eventNames.
   */
  private void applyActivityScores()
    throws ActonException
  {
    for (ActonRow scoreDetailRow : this.pendingScoreRows)
    {
      Vector scoreDetailVector = scoreDetailRow.getValues();
      Object activityId = scoreDetailVector.get(((Integer)this.headerIndexMap.get("activityid")).intValue());
      
      ActonRow activityRow = (ActonRow)this.scoreDetailsByActivity.get(activityId);
      // A scored row whose activity has no row of its own keeps the fields it holds.
      Vector activityValues = activityRow == null ? null : activityRow.getValues();
      // Fields first met in later rows widened the headers after this row was filled.
      RowFiller.fillRow(this.headerIndexMap, scoreDetailVector, this.contactIdValues);
      for (ElementMapping map : this.schema.getMappings()) {
        if (activityValues != null && StringUtils.toBoolean(map.getProperty("other:isActivityElement"), false))
        {
          // A column the query does not select has no index and is not filled.
          Integer currentIndex = (Integer)this.headerIndexMap.get(map.getName().toLowerCase());
          if (currentIndex != null && scoreDetailVector.get(currentIndex.intValue()) == null) {
            if (StringUtils.equalsIgnoreCase(map.getName(), "Verb")) {
              // The activity row's verb value is replaced by its entry in ApiTables.eventNames
              // before it is copied.
              scoreDetailVector.set(currentIndex.intValue(), ApiTables.eventNames.get((String)activityValues.get(currentIndex.intValue())));
            } else {
              scoreDetailVector.set(currentIndex.intValue(), activityValues.get(currentIndex.intValue()));
            }
          }
        }
      }
      // Headers are set before each row is added, so every row goes out with the header map as
      // widened by all rows read.
      this.output.getOutput().setHeaders(this.headerIndexMap);
      this.output.getOutput().addRow(scoreDetailVector);
      
      this.output.commitRow();
    }
  }
}
