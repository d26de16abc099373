package SelriVia;

import java.util.Hashtable;

/**
 * Gives the tables a query reads the columns their slot source found, by table name.
 */
public class RelatedMetadataLoader {

    private final Hashtable slotCache;

    public RelatedMetadataLoader(TableContext context, Hashtable slotCache) {
        this.slotCache = slotCache;
    }

    public void load(SelectStatement query) {
        for (TableReference relation : QueryUtil.getRelations(query.getTable())) {
            // Keyed by table name; a table with no cached columns keeps the column set it had.
            ColumnSet columns = (ColumnSet) slotCache.get(relation.getTable());
            if (columns != null) {
                relation.setColumnSet(columns);
            }
        }
    }
}
