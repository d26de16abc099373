/*
 * Dialect for Parquet connections that marks its settings as file-based and recognizes matching
 * connection URLs.
 */
package SelriVia;

public class ParquetConnection extends BaseDialect {

    public ParquetConnection(ConnectionProperties props){
        super(props);
    }

    /**
     * Matches only the exact strings parquet or the driver class name, ignoring case; null or
     * empty gives false.
     */
    public static boolean isParquetUrl(String url) {
        return !(StringUtils.isNullOrEmpty(url))
                && (StringUtils.equalsIgnoreCase(url, "parquet")
                || StringUtils.equalsIgnoreCase(url, "cdata.jdbc.parquet.ParquetDriver"));
    }

    @Override
    public ConnectionSettings getSettings(){
        ConnectionSettings settings = super.getSettings();
        settings.fileBased = true;
        return settings;
    }
}
