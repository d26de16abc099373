/*
 * Turns an insert or update on a list table into one PUT call to a remote REST API, and marks each
 * response row as affected when its status is success. execute first gathers key values into the
 * shared values map: from the equality conditions of an AND-joined WHERE clause on update, or from
 * the inserted columns on insert. It then picks the target URL. That is a list record when both
 * list id and e-mail address are known, otherwise the optout, header or footer endpoint. buildBody
 * serializes the non-key columns for the request. The output calls back onRow for every response
 * row.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.HashMap;

public class ActonListRecordAction extends ActonSourceBase implements ActonRowSource, ActonSourceListener {



    /**
     * Lower-cased names of the columns that identify the record (mapped keys, ListId, E-mail
     * Address); buildBody leaves these out of the JSON body.
     */
    private ArrayList<String> keyColumns = new ArrayList<String>();
    private ActonRow[] rows;
    /**
     * Lower-cased column name to value, filled by collectConditions or collectKeys and read by
     * execute for listid, e-mail address and id.
     */
    private HashMap values = new HashMap();


    @Override
    public void execute(ActonRequest request) throws ActonException {
        prepare(request);

        //check if we need to insert or update the list record
        var isUpdate = this.query.getType() == QueryType.UPDATE;

        if (isUpdate){
            //=> UPDATE
            //for updates, the key values come from the WHERE clause
            var whereClause = this.query.getWhere();
            // Only equality conditions joined by AND contribute key values; see collectConditions.
            collectConditions(whereClause);
        }else{
            //=> INSERT
            collectKeys();
        }

        //keep track of the key columns and the e-mail column
        var emailColumnName = "";
        // A mapping whose other:emailcolumn property is true names the e-mail column for the
        // update lookup and the error text. With several such mappings the last one wins, and with
        // none the name stays empty.
        for (ElementMapping emap: this.schema.getMappings()){
            if (emap.isKey() || StringUtils.equalsIgnoreCase(emap.getName(), "ListId") || StringUtils.equalsIgnoreCase(emap.getName(), "E-mail Address")){
                this.keyColumns.add(emap.getName().toLowerCase());
            }
            if (StringUtils.toBoolean(emap.getProperty("other:emailcolumn"), false)){
                emailColumnName = emap.getName();
            }
        }

        String listId = null;
        String emailAddress = null;
        String id = null;

        // A key that is present but has an empty value counts as missing, so listId stays null and
        // the code falls through to the optout, header or footer branch.
        if (this.values.containsKey("listid") && !(StringUtils.isNullOrEmpty(StringUtils.asString(this.values.get("listid"))))){
            listId = StringUtils.asString(this.values.get("listid"));
        }
        if (this.values.containsKey("e-mail address") && !(StringUtils.isNullOrEmpty(StringUtils.asString(this.values.get("e-mail address")))))
        {
            emailAddress = StringUtils.asString(this.values.get("e-mail address"));
        }
        var insertOperation = true;

        //=> INSERT/UPDATE List Record
        if (!(StringUtils.isNullOrEmpty(listId)) && !(StringUtils.isNullOrEmpty(emailAddress))){
            if (!(isUpdate)){
                // Inserts put to the list's record endpoint, with the e-mail address as a query
                // parameter and both values URL-encoded.
                this.params.set("url", "https://api.actonsoftware.com/api/1/list/" + StringUtils.urlEncode(listId) + "/record?email=" + StringUtils.urlEncode(emailAddress));
            }else{
                // Updates address the record by the _contact_id_ of the existing row, looked up first
                // by e-mail column and list ID, both handed to the lookup as parameters.
                this.rows = SqlExecutor.query("select * from " + this.query.getTableName() + " where [" + emailColumnName + "]=? and [ListID] = ? LIMIT 1", this.connection, emailAddress, listId);
                // The record path ends with the _contact_id_ column of the first row the lookup
                // returned.
                this.params.set("url", "https://api.actonsoftware.com/api/1/list/" + listId + "/record/" + this.rows[0].get("_contact_id_"));
            }
        }else{
            //=> INSERT/UPDATE HEADERS/FOOTERS/OPTOUT
            if (StringUtils.equalsIgnoreCase(this.tableName, "optout")){
                //optout
                insertOperation = false;
                // Opt-out requests send no body: insertOperation false routes them to the upsert
                // sub-item below.
                this.params.set("url", "https://api.actonsoftware.com/api/1/list/optout");
            }else if ((StringUtils.equalsIgnoreCase(this.tableName, "header") || StringUtils.equalsIgnoreCase(this.tableName, "footer"))){
                //headers or footers
                var insertName = this.schema.getProperty("OTHER:INSERTNAME");
                // The endpoint path comes from the schema's OTHER:INSERTNAME property. On update,
                // id comes from the WHERE equality on the id column, and the URL becomes
                // insertName + "/" + id.
                if (this.values.containsKey("id") && !(StringUtils.isNullOrEmpty(StringUtils.asString(this.values.get("id")))))
                {
                    id = StringUtils.asString(this.values.get("id"));
                }
                // An insert goes to the endpoint itself, which gives the new item its id.
                this.params.set("url", "https://api.actonsoftware.com/api/1/" + insertName + (isUpdate ? "/" + id : ""));
            }else{
                //exception
                throw ErrorFactory.create(ErrorCategory.SQL, 393218, StringUtils.format("ListId and {0} is required to {1} a record in List." ,new String[]{emailColumnName, this.query.getType().toString()}));
            }
        }


        // Every path uses PUT, inserts included, and response rows are read from the /json
        // element.
        this.params.set("requesttype", "PUT");
        this.params.set("repeatElementXpath", "/json");
        this.params.set("tablename", this.tableName);

        if (insertOperation == false){
            var subItem = getItem("upsert");
            // Opt-out passes the upsert item to the operation and sets no postdata. This object is
            // the listener that receives each response row.
            this.output.execute(new RestTableOperation(subItem), this.params, this);
        }else{
            this.params.set("postdata", buildBody());
            this.output.execute(new RestTableOperation(), this.params, this);
        }

    }

    @Override
    public String getName() {
        return null;
    }



    @Override
    public void onRow(ActonRow row) throws ActonException {
        var result = "0";

        //check the response status
        if (StringUtils.equalsIgnoreCase(row.get("status"), "success"))
        {
            result = "1";
        }

        row.set("@affectedrows", result);

        this.output.commitRow();
    }

    public String buildBody() throws ActonException  {
        // List records get a JSON body. Headers and footers get form-encoded name=value pairs.
        if(!(StringUtils.equalsIgnoreCase(this.tableName, "header") || StringUtils.equalsIgnoreCase(this.tableName, "footer"))){
            var json = new JsonBuilder();

            for(var i = 0; i < this.query.getColumns().size(); i += 1){
                //Don't send the key columns such as ListId or E-mail Address
                if((!this.keyColumns.contains(this.query.getColumns().get(i).getName().toLowerCase()))){
                    // Key columns are compared lower-cased, matching how keyColumns was filled, so
                    // a column written ListID is skipped. Every other column is written under
                    // /json/<column name>.
                    json.add("/json/" + this.query.getColumns().get(i).getName(), RowFiller.getValue(this.query.getColumns(), this.query.getColumns().get(i).getName()), JsonFormat.DEFAULT);
                }
            }

            return json.toString();
        }else{

            var returnValue = new StringBuilder();

            for(Item item : this.query.getColumns()){
                var emap = this.schema.get(item.getName());
                //Get "Name" of column from the element mapping
                var fieldName = emap.getName();
                //E.g. FieldName="Name of response" OTHER:FIELDNAME= "response_field_name"
                var otherFieldName = emap.getProperty("OTHER:FIELDNAME");

                var valueBuffer = new ColumnInfo();


                RowFiller.fill(item.getValue(), valueBuffer);

                //Get "value" string from value buffer
                var valueOrigin = valueBuffer.getText();

                // A non-empty OTHER:FIELDNAME replaces the mapping name as the form key.
                if (!(StringUtils.isNullOrEmpty(otherFieldName))){
                    fieldName = otherFieldName;
                }

                // Pairs are joined with &, for example columns Name = a and Body = x give
                // name=a&body=x.
                if (returnValue.length() > 0){
                    returnValue.append("&");
                }

                // Only the value is URL-encoded; the key is lower-cased but written as is.
                returnValue.append(fieldName.toLowerCase()).append("=").append(StringUtils.urlEncode(valueOrigin));
            }

            return returnValue.toString();


        }
    }

    /**
     * Walks the WHERE tree. AND nodes recurse into both sides, while OR and other compound
     * operators add nothing. Each equality comparison stores its resolved column text,
     * lower-cased, with its value, and comparisons with any other operator are ignored.
     */
    private void collectConditions(Condition cond) throws ActonException {
        if (cond instanceof CompoundCondition){
            var aCond = (CompoundCondition) cond;

            if (aCond.getOperator() == LogicalOperator.And){
                collectConditions(aCond.getLeft());
                collectConditions(aCond.getRight());
            }
        }else if(cond instanceof ComparisonCondition && ((ComparisonCondition) cond).getOperator() == ComparisonOperator.EQUAL){
            var cCond = (ComparisonCondition)cond;

            var itemBuff = new ColumnInfo();
            var valueBuff = new ColumnInfo();

            RowFiller.resolveColumns(cCond, itemBuff, valueBuff, this.schema, cCond.getOperator(), "");

            var item = itemBuff.getText();

            var value = valueBuff.getText();

            // A later equality on the same column overwrites the earlier value.
            this.values.put(StringUtils.toLowerCase(item), value);
        }
    }


    /**
     * On insert, keeps only the ListId and E-mail Address columns. They are matched ignoring case
     * against the schema mapping name and stored under the lower-cased name; the other columns
     * reach the request through buildBody instead.
     */
    public void collectKeys() throws ActonException {
        for(Item item : this.query.getColumns()){
            var column = this.schema.get(item.getName()).getName();

            var valueBuffer = new ColumnInfo();

            //Evaluate expression
            RowFiller.fill(item.getValue(), valueBuffer);

            //Get "value" string from value buffer
            var value = valueBuffer.getText();

            // Every column's expression is evaluated above, even those that are not kept here.
            if(StringUtils.equalsIgnoreCase(column, "ListId") || StringUtils.equalsIgnoreCase(column, ("E-mail Address"))){
                this.values.put(StringUtils.toLowerCase(column), value);
            }

        }
    }
}
