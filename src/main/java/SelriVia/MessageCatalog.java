/*
 * Fixed catalog of message templates mapped to display texts. One shared instance is filled once
 * in the constructor. translate returns the mapped text only for the default resource. The static
 * helpers hand that instance to MessageFormatter as the translator. Placeholders such as {0}
 * appear in both key and value, so the same arguments fit either text.
 */
package SelriVia;

import java.util.Hashtable;

public class MessageCatalog implements Translator {

    /**
     * Shared catalog passed by format, createException and createMessageBuilder; as a public
     * non-final field, reassigning it changes what all three use.
     */
    public static MessageCatalog instance = new MessageCatalog();

    /**
     * Keyed by the exact template text callers pass. A template absent here, such as "Divide by
     * zero." used by BinaryArithmeticExpr, is returned unchanged.
     */
    private Hashtable<String, String> translations = null;

    /**
     * The table is filled once here and only read afterwards; Hashtable refuses null keys and
     * values, so every entry must have both.
     */
    protected MessageCatalog() {
        translations = new Hashtable<String, String>();

        // Most entries map a template to identical text, which leaves the message as written; only
        // entries whose value differs reword it.
        translations.put(
            "Cannot read bytes from the stream.",
            "Cannot read bytes from the stream.");

        translations.put(
            "Cannot write bytes to the stream.",
            "Cannot write bytes to the stream.");

        // Rewording entry: the timeout message is shown in different words from its key.
        translations.put("The request operation timed out.",
            "The request operation is timeout.");

        translations.put("This operation is not supported.",
            "The operation is not supported.");
        
        // The quoted {0} is kept in the value so the query text still fills in.
        translations.put("This query is not supported: '{0}'",
        		"This query is not supported: '{0}'");

        // Two placeholders, both preserved in the same order.
        translations.put(
            "The {0} protocol is not supported in this version of {1}.",
            "The {0} protocol is not supported in this version of {1}.");

        translations
                .put(
                    "The remoting server can't write to the log file at '{0}'. Error: {1}.",
                    "The remoting server can't write to the log file at '{0}'. Error: {1}.");

        // Connection string messages, the second with a bracketed database name and the string as
        // arguments.
        translations.put("The connection string cannot be empty.", "The connection string cannot be empty.");
        translations.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}.");

        // The test-connection message is reworded, with no placeholders on either side.
        translations.put("Connection test successful.", "Test connection successful.");
        translations.put("{0} running on port {1}.", "{0} remoting server starts.");
        translations.put("{0} remoting server is starting.","{0} remoting server is starting.");
        translations.put("Local port: {0}.","Local port: {0}.");
        translations.put("Error: {0}", "Error: {0}");
        // Rewording entry: "cannot be" becomes "could not be".
        translations.put("The remoting daemon cannot be started.",
                "The remoting daemon could not be started.");

        // Help texts for the daemon's command-line options, all mapped to the same text except the
        // config-file, protocol and verbosity lines, which differ in small wording.
        translations.put("Display this help and exit.", "Display this help and exit.");
        translations.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.",
            "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.");
        translations
                .put(
                    "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.",
                    "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.");
        translations
                .put(
                    "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.",
                    "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.");
        translations.put(
            "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.",
            "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.");
        translations.put("The port number to use to listen for TCP/IP connections. The default is 3306.",
            "The port number to use to listen for TCP/IP connections. The default is 3306.");
        translations.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", 
                "The maximum number of allowed TCP/IP connections. The default value is 25 connections.");
        translations.put("The session timeout time in seconds. The default is 20.",
                "The session timeout time in seconds. The default is 20.");
        translations.put("The path of the configuration file for the daemon.",
            "The path of configuration file for the daemon.");
        translations.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.",
            "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.");
        translations.put("The path of the logfile.", "The path of the logfile.");
        translations.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.",
                "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.");   
        translations.put("The database to test the connection with. If this property is not specified, the default database is used.",
                "The database to test the connection with. If this property is not specified, the default database is used.");
        translations.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine.");
        translations.put("Displays the version of the driver.", "Displays the version of the driver.");

        translations
                .put(
                    "Installs the license on this machine. This option will prompt you for the type of license and other details.",
                    "Installs the license on this machine. This option will prompt you for the type of license and other details.");

        // Service install and uninstall help texts, unchanged.
        translations.put("Install remoting service.", "Install remoting service.");
        translations.put("Uninstall remoting service.", "Uninstall remoting service.");
        
        // The value adds a colon before the host and port placeholders.
        translations.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}.");
        translations.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}.");
        // The failed-query message is reworded but keeps {0} for the reason.
        translations.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'.");
        translations.put("The {0} was successful: {1} affected results ({2} ms).",
            "The {0} was successful: {1} affected results ({2} ms).");
        translations.put("The {0} failed. Error: {1}.", "The {0} failed. Error: {1}.");
        translations.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist.");
        translations.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist.");
        translations.put("Invalid operation.", "Invalid operation.");
        translations.put("Selected database '{0}'.", "Selected database '{0}'.");

        // One of the few entries whose value is in another language, Japanese; all three
        // placeholders are kept.
        translations.put("Access denied for user '{0}'@'{1}'. {2}", "ユーザー'{0}'@'{1}'.{2}に対して、アクセスが却下されました。");
        translations.put("The user {0} does not have the permission for {1}", "The user {0} does not have the permission for {1}");
        translations.put("The '{0}' value for parameter {1} in function '{2}' is invalid.",
            "The '{0}' value for parameter {1} in function '{2}' is invalid.");
        translations.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported.");

        // Packet-scheduling log templates with timing fields in milliseconds and counts, all
        // mapped to identical text.
        translations.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.",
            "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.");
        translations.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.",
            "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.");
        translations.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.",
            "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.");
        translations.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}",
            "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}");
        translations.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}",
            "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}");
        translations.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}",
            "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}");
        // Two trailing placeholders carry details after the fixed sentence.
        translations.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}",
            "Invalid connection. The current connection could be disconnected or not be available.{0},{1}");
        
        translations.put("No selected database.", "No selected database.");
        translations.put("This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@cdata.com for help resolving this issue.",
            "This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@vendor.example for help resolving this issue.");
        translations.put("Insufficient filtering condition in WHERE clause for system table '{0}'",
            "Insufficient filtering condition in WHERE clause for system table '{0}'");
        // The escaped quotes belong to both key and value, so the lookup key must include them
        // exactly.
        translations.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".",
            "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".");
    
        translations.put("Please specify a valid catalog in the query.", "Please specify a valid catalog in the query.");
    }

    // Returns the translation of the text for the default resource, or the text itself.
    @Override
    public String translate(String rid, String s) {
        // Starts from the input so any miss returns the text as given.
        String ret = s;

        // rid must be non-null since equals is called on it; other resources never consult the
        // table.
        if (rid.equals(MessageFormatter.defaultResource)) {
            String retTmp = translations.get(s);
            // A missing key gives null from the Hashtable, and both null and empty keep the
            // original text.
            if (!StringUtils.isNullOrEmpty(retTmp)) {
                ret = retTmp;
            }
        }

        return ret;
    }

    public static String format(String format, Object... args) {
        // The template and arguments go to MessageFormatter with the shared catalog as translator,
        // so the lookup above applies before formatting.
        return MessageFormatter.format(instance, format, args);
    }

    public static ProviderException createException(String code, String format,
            Object... args) {
        // Builds the exception through MessageFormatter with the same catalog, keeping the code
        // argument as given.
        return MessageFormatter.createException(instance, code, format, args);
    }

    public static MessageInfo.Builder createMessageBuilder(String format,
            Object... args) {
        // Starts a fresh message builder and sets its message through the shared catalog.
        return new MessageInfo.Builder().message(instance, format, args);
    }
}
