package SelriVia;

import java.util.Hashtable;

/**
 * Keeps the results given out in a context: the last one of each query text.
 */
public class ResultTracker {

    private final Hashtable<String, ResultCursor> results = new Hashtable<String, ResultCursor>();

    public void track(QueryContext table, SelectStatement query, ResultCursor result) {
        results.put(query.getText(), result);
    }
}
