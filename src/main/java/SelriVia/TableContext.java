package SelriVia;

import java.util.Hashtable;

/**
 * What queries run in: the connection their tables are read through, whose properties switch the
 * engine's features on or off, the schemas of the tables found on it, and the results given out.
 */
public class TableContext {

    private final ConnectionConfig connection;

    private final ResultTracker resultTracker = new ResultTracker();

    private final Hashtable<String, QueryContext> schemas = new Hashtable<String, QueryContext>();

    public TableContext(ConnectionConfig connection) {
        this.connection = connection;
    }

    public ConnectionConfig getConnection() {
        return connection;
    }

    /**
     * A new request on the connection, for one operation.
     */
    public ActonRequest newRequest() {
        ActonRequest request = new ActonRequest();
        // The request reaches its connection through this attribute; the tests build requests the
        // same way.
        request.setAttribute("connection", connection);
        return request;
    }

    /**
     * The table's properties and columns (RowFiller.findSchema), looked up once in the context.
     */
    public QueryContext findSchema(String table) throws ActonException {
        // The lower-cased name is the key, so "Users" and "users" share one schema lookup.
        QueryContext schema = schemas.get(StringUtils.toLowerCase(table));
        if (schema == null) {
            schema = RowFiller.findSchema(newRequest(), table);
            schemas.put(StringUtils.toLowerCase(table), schema);
        }
        return schema;
    }

    /**
     * Whether the feature is on: the connection's property of the feature's name, else def.
     */
    public boolean isEnabled(Feature feature, boolean def) {
        // The property name is the enum constant's name exactly. A missing or unreadable value
        // gives def.
        return StringUtils.toBoolean(connection.getProperty(feature.name()), def);
    }

    public ResultTracker getResultTracker() {
        return resultTracker;
    }
}
