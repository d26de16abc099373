package SelriVia;

/**
 * Helpers the Act-On sources fill their tables and rows with.
 */
public class RowFiller {

    /**
     * The list table (List_, Segment_ or _Score, any case) that list discovery finds under the
     * name for the request's connection; when there is none, null, or an error when required.
     */
    public static TableInfo findTable(ActonRequest request, String tableName, boolean required)
        throws ProviderException {
        ActonRequest lists = new ActonRequest(request);
        request.execute(new ActonListMetadata(), lists, null);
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
}
