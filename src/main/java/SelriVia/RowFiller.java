package SelriVia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers the Act-On sources fill their tables and rows with.
 */
public class RowFiller {

    /**
     * The list table (List_, Segment_ or _Score, any case) that list discovery finds under the
     * name for the request's connection; when there is none, null, or an error when required. The
     * discovery is kept with the request ("lists"), for it and the requests made from it.
     */
    public static TableInfo findTable(ActonRequest request, String tableName, boolean required)
        throws ProviderException {
        // One discovery per request: a table added after it is not found through this request.
        ActonRequest lists = (ActonRequest) request.getAttribute("lists");
        if (lists == null) {
            lists = new ActonRequest(request);
            request.execute(new ActonListMetadata(), lists, null);
            request.setAttribute("lists", lists);
        }
        for (ActonRow row : lists.getRows()) {
            if (StringUtils.equalsIgnoreCase(row.get("TableName"), tableName)) {
                return new TableInfo(row);
            }
        }
        if (required) {
            throw ErrorFactory.create(ErrorCategory.SQL, 393220, "The table '{0}' was not found.", tableName);
        }
        return null;
    }

    /**
     * Resolves a comparison of one of the table's columns with constant values: the column's
     * mapping and name into name, the value's text (and each item's text of an IN list) into value.
     * False when the comparison is of anything else.
     */
    public static boolean resolveColumns(ComparisonCondition condition, ColumnInfo name, ColumnInfo value,
        QueryContext context, ComparisonOperator operator, String prefix) {
        Expression column = condition.getReference();
        // Only a bare column reference resolves; any expression over a column gives false.
        ElementMapping element = column instanceof ColumnExpression ? context.get(column.getName()) : null;
        if (element == null) {
            return false;
        }
        Expression right = condition.getValue();
        ObjectList<Expression> items = new ObjectList<Expression>();
        if (right instanceof ListValue) {
            items.addAll(((ListValue) right).getItems());
        } else {
            items.add(right);
        }
        for (Expression item : items) {
            // A non-constant or null-text item gives false, and value keeps the texts added before
            // it.
            String text = item.isConstant() ? item.evaluate().asString(null) : null;
            if (text == null) {
                return false;
            }
            value.getValues().add(text);
        }
        name.set(element, element.getName());
        // e.g. IN ('a', 'b') gives values [a, b] and text "a,b".
        value.set(null, String.join(",", value.getValues()));
        return true;
    }

    /**
     * The mapping of the table's column; for a name the table has not (the engine checks the names
     * unless validation is off), a mapping of that name alone.
     */
    public static ElementMapping findElement(String name, QueryContext context) {
        ElementMapping element = context.get(name);
        if (element == null) {
            // Carries only the name property, so the query can go on for a column the table lacks.
            element = new ElementMapping(context.getName());
            element.setProperty("name", name);
        }
        return element;
    }

    /**
     * The URL template with each {key} replaced by its URL-encoded value.
     */
    public static String fillUrl(List<Parameter> keys, String url, QueryContext context) {
        for (Parameter key : keys) {
            // A {key} with no matching parameter stays in the URL unchanged; values are
            // URL-encoded, keys are not.
            url = StringUtils.replace(url, "{" + key.name + "}", StringUtils.urlEncode(key.value));
        }
        return url;
    }

    /**
     * The operation key of ApiTables.endpoints for the query type.
     */
    public static String getQueryTypeKey(QueryType type) {
        return type.name();
    }

    /**
     * Gives each column whose field name (the mapping's property) is among the indexes the index of
     * that field, under the column's lower-case name.
     */
    public static void mapFieldNames(HashMap<String, Integer> indexes, QueryContext schema, String property) {
        for (ElementMapping mapping : schema.getMappings()) {
            Integer index = indexes.get(StringUtils.toLowerCase(mapping.getProperty(property)));
            // A column already indexed under its own name keeps that index; otherwise it shares
            // the field's: field "email_addr" at 3 gives "email" 3.
            if (index != null && !indexes.containsKey(mapping.getName().toLowerCase())) {
                indexes.put(mapping.getName().toLowerCase(), index);
            }
        }
    }

    /**
     * Gives each column the query names (all the table's for *) that is not among the indexes the
     * next free index.
     */
    public static void addColumns(HashMap<String, Integer> indexes, QueryContext schema, ObjectList<Item> columns,
        Hashtable<Integer, String> values) {
        for (Item column : columns) {
            List<String> names = new ArrayList<String>();
            if (column instanceof WildcardItem) {
                for (ElementMapping mapping : schema.getMappings()) {
                    names.add(mapping.getName());
                }
            } else {
                names.add(column.getName());
            }
            for (String name : names) {
                if (!indexes.containsKey(name.toLowerCase())) {
                    // width is recomputed each time, so new names get consecutive indexes: with 0
                    // to 2 taken, two new columns get 3 and 4; a repeated name gets one.
                    indexes.put(name.toLowerCase(), width(indexes));
                }
            }
        }
    }

    /**
     * Widens the row's values to the indexes and sets the values held by index.
     */
    public static void fillRow(HashMap<String, Integer> indexes, Vector<Object> row, Hashtable<Integer, String> values) {
        if (row.size() < width(indexes)) {
            // setSize pads with nulls; a longer row is never shortened.
            row.setSize(width(indexes));
        }
        for (Map.Entry<Integer, String> value : values.entrySet()) {
            // Each index must be below the widened size, or Vector.set throws.
            row.set(value.getKey(), value.getValue());
        }
    }

    /**
     * Hands the operation the column's aggregate xpath (its property) and its name.
     */
    public static void addAggregate(ElementMapping mapping, ActonRequest params, String property, String xpaths,
        String names) {
        params.set(xpaths, mapping.getProperty(property));
        params.set(names, mapping.getName());
    }

    /**
     * The table's properties and columns: for a table the connector defines, from its definition,
     * with the filters it takes (its inputs), whose rsb:set values the request is given; for a list
     * table (List_, Segment_, _Score), from list discovery and the list's columns, the ListId read
     * from the list's answer.
     */
    public static QueryContext findSchema(ActonRequest request, String tableName) throws ActonException {
        ArrayList<ElementMapping> mappings = new ArrayList<ElementMapping>();
        // A definition wins; only a table without one is looked up among the lists.
        String definition = ActOnTableRegistry.getActOn().findDefinition(tableName + ".rsd");
        if (definition == null) {
            // Required: an unknown table ends here with an error, never null.
            TableInfo table = findTable(request, tableName, true);
            ActonRequest columns = new ActonRequest(request);
            columns.set("tablename", table.getName());
            request.execute(new ActonListTable(), columns, null);
            for (ActonRow column : columns.getRows()) {
                ElementMapping mapping = new ElementMapping(table.getName());
                mapping.setProperty("name", column.get("ColumnName"));
                mapping.setProperty("key", column.get("IsKey"));
                mapping.setProperty("other:emailcolumn", column.get("other:emailcolumn"));
                if (StringUtils.equalsIgnoreCase(mapping.getName(), "ListId")) {
                    // ListId is read from the answer's root listid, not from the row element.
                    mapping.setProperty("other:xpath", "/json/listid");
                    request.set("elementmap", "ListId");
                }
                mappings.add(mapping);
            }
            return new QueryContext(table, mappings.toArray(new ElementMapping[0]));
        }
        ActonRow info = new ActonRow();
        ArrayList<ElementMapping> inputs = new ArrayList<ElementMapping>();
        // A regex, not an XML parser: only start and empty tags with double-quoted attributes
        // match; closing tags and text are passed over.
        Matcher tag = Pattern.compile("<([\\w:]+)((?:\\s+[\\w:.-]+=\"[^\"]*\")*)\\s*/?>").matcher(definition);
        while (tag.find()) {
            Hashtable<String, String> attributes = new Hashtable<String, String>();
            Matcher attribute = Pattern.compile("([\\w:.-]+)=\"([^\"]*)\"").matcher(tag.group(2));
            while (attribute.find()) {
                attributes.put(attribute.group(1), attribute.group(2));
            }
            // rsb:info must come before attr and input tags: each mapping takes the TableName set
            // so far.
            if (tag.group(1).equals("rsb:info")) {
                attributes.forEach(info::set);
                // title overrides any TableName attribute of the tag.
                info.set("TableName", attributes.get("title"));
            } else if (tag.group(1).equals("attr") || tag.group(1).equals("input")) {
                ElementMapping mapping = new ElementMapping(info.get("TableName"));
                attributes.forEach(mapping::setProperty);
                (tag.group(1).equals("attr") ? mappings : inputs).add(mapping);
            } else if (tag.group(1).equals("rsb:set")) {
                // Set on the request as the definition is read, not kept in the returned context.
                request.set(attributes.get("attr"), attributes.get("value"));
            }
        }
        return new QueryContext(new TableInfo(info), mappings.toArray(new ElementMapping[0]), inputs.toArray(new ElementMapping[0]));
    }

    /**
     * Reads the rows of the query's table into the request (or to its listener) through
     * PagedActonSource, one source per page while the last row read carries "rows@next"; where the
     * URL takes an IN (FilterQueryBuilder.getPathValues), so for each of its values in turn.
     */
    public static void readTable(ActonRequest request, SqlStatement query) throws ActonException {
        request.setAttribute("query", query);
        QueryContext schema = findSchema(request, query.getTableName());
        request.setAttribute("schema", schema);
        request.set("tablename", schema.getName());
        FilterQueryBuilder builder = new FilterQueryBuilder(query, QueryType.SELECT, schema);
        builder.setViewInfo(schema);
        List<String> values = builder.getPathValues();
        // With no IN values, one pass runs with a null pathvalue.
        for (String value : values.isEmpty() ? Collections.<String>singletonList(null) : values) {
            request.set("pathvalue", value);
            String next;
            do {
                // Rows already held are counted so only this page's rows decide on paging.
                int read = request.getRows().size();
                new PagedActonSource().execute(request);
                List<ActonRow> rows = request.getRows();
                // A page that adds no rows ends paging, whatever an earlier row carried.
                next = rows.size() > read ? rows.get(rows.size() - 1).get("rows@next") : null;
                // Null on the last page clears the cursor before the next IN value starts.
                request.set("rows@next", next);
            } while (next != null);
        }
    }

    /**
     * One past the highest index.
     */
    static int width(HashMap<String, Integer> indexes) {
        // Empty indexes give 0; {a: 0, b: 2} gives 3, as gaps count.
        int width = 0;
        for (Integer index : indexes.values()) {
            width = Math.max(width, index + 1);
        }
        return width;
    }

    /**
     * The text of the value evaluated from the expression, into the buffer.
     */
    public static void fill(Expression expression, ColumnInfo buffer) {
        buffer.set(null, expression.evaluate().asString(null));
    }

    /**
     * The text of the value assigned to the column (any case) among the statement's columns, or
     * null.
     */
    public static String getValue(ObjectList<Item> columns, String name) {
        for (Item column : columns) {
            if (StringUtils.equalsIgnoreCase(column.getName(), name)) {
                ColumnInfo buffer = new ColumnInfo();
                fill(column.getValue(), buffer);
                return buffer.getText();
            }
        }
        return null;
    }
}
