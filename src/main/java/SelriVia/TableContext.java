package SelriVia;

/**
 * What queries run in: the connection their tables are read through, whose properties switch the
 * engine's features on or off, and the results given out.
 */
public class TableContext {

    private final ConnectionConfig connection;

    private final ResultTracker resultTracker = new ResultTracker();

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
        request.setAttribute("connection", connection);
        return request;
    }

    /**
     * Whether the feature is on: the connection's property of the feature's name, else def.
     */
    public boolean isEnabled(Feature feature, boolean def) {
        return StringUtils.toBoolean(connection.getProperty(feature.name()), def);
    }

    public ResultTracker getResultTracker() {
        return resultTracker;
    }
}
