package SelriVia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * One request to a source: what it is given and what it gives back.
 */
public class ActonRequest {

    /**
     * The values the request is given, by lower-case name; a name ending in '#' holds a list.
     */
    private Hashtable<String, Object> values = new Hashtable<String, Object>();
    /**
     * Objects the request carries, such as the connection under "connection".
     */
    private Hashtable<String, Object> attributes = new Hashtable<String, Object>();
    /**
     * Takes each row the request gives back; without one the rows are kept in rows.
     */
    private ActonRowSource listener;
    private ActonRow row = new ActonRow();
    private ArrayList<ActonRow> rows = new ArrayList<ActonRow>();

    public ActonRequest() {
    }

    /**
     * A request for an operation of a source: it starts with the given request's values and
     * attributes.
     */
    public ActonRequest(ActonRequest request) {
        // The maps are copied but not their values. A list under a '#' name is the same list in
        // both requests, so adding to it through one request shows in the other.
        values.putAll(request.values);
        attributes.putAll(request.attributes);
    }

    /**
     * The value given under the name (any case), or null.
     */
    public String getValue(String name) {
        return StringUtils.asString(values.get(StringUtils.toLowerCase(name)));
    }

    /**
     * The values given under a name ending in '#', in the order they were set.
     */
    @SuppressWarnings("unchecked")
    public List<String> getList(String name) {
        Object list = values.get(StringUtils.toLowerCase(name));
        // A name that was never set, or was set without '#', gives a new empty list on each call.
        // Adding to that list changes nothing in the request.
        return list instanceof List ? (List<String>) list : new ArrayList<String>();
    }

    /**
     * Gives the request a value; under a name ending in '#' the value is added to the list.
     */
    @SuppressWarnings("unchecked")
    public void set(String name, String value) {
        String key = StringUtils.toLowerCase(name);
        // Under a '#' name, a null value is added to the list as null. Under any other name, a
        // null value removes the name.
        if (key.endsWith("#")) {
            ((List<String>) values.computeIfAbsent(key, k -> new ArrayList<String>())).add(value);
        } else if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object getAttribute(String name) {
        return attributes.get(StringUtils.toLowerCase(name));
    }

    public void setAttribute(String name, Object value) {
        attributes.put(StringUtils.toLowerCase(name), value);
    }

    /**
     * The row the request is writing; while a listener takes a row, that row.
     */
    public ActonRow getOutput() {
        return row;
    }

    /**
     * Sets a value of the row the request is writing.
     */
    public void setValue(String name, String value) {
        row.set(name, value);
    }

    /**
     * Gives back the row written so far, to the listener or to the rows, and starts a new one.
     */
    public void commitRow() throws ProviderException {
        // The new row is started before the old one is handed on. A value set while the listener
        // runs therefore goes to the next row, not the one just given back.
        ActonRow done = row;
        row = new ActonRow();
        if (listener == null) {
            rows.add(done);
            return;
        }
        try {
            listener.onRow(done);
        } catch (ActonException e) {
            // The row has already been replaced, so a row the listener fails on is not given back
            // again.
            throw providerError(e);
        }
    }

    /**
     * The rows given back with no listener to take them.
     */
    public List<ActonRow> getRows() {
        return rows;
    }

    /**
     * Runs the operation on the given request; each row it gives back goes to the listener (when
     * there is one) as this request's row being written, so that the listener may commit it.
     */
    public void execute(ActonSourceListener operation, ActonRequest request, ActonRowSource listener)
        throws ProviderException {
        // The wrapper runs inside the other request's commitRow. It first makes the row committed
        // there this request's output row, so getOutput and setValue here reach that row while the
        // listener has it.
        request.listener = listener == null ? null : r -> {
            row = r;
            listener.onRow(r);
        };
        try {
            operation.execute(request);
        } catch (ActonException e) {
            throw providerError(e);
        } finally {
            // Whether the operation ends or throws, this request is left writing a fresh row, not
            // the last one handed to the listener.
            row = new ActonRow();
        }
    }

    private static ProviderException providerError(ActonException e) {
        // A ProviderException passes through unchanged. Any other ActonException keeps only its
        // error code and message.
        return e instanceof ProviderException ? (ProviderException) e
            : new ProviderException(e.getErrorCode(), e.getMessage());
    }
}
