package SelriVia;

/**
 * Is told of the results given out in a context; as nothing asks for them back, it keeps none.
 */
public class ResultTracker {

    /**
     * Keeps and changes nothing, so calling it has no effect on the result.
     */
    public void track(QueryContext table, SelectStatement query, ResultCursor result) {
    }
}
