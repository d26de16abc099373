/*
 * Builds a set of shared static lookup tables once, when the class loads, all keyed by table name.
 * They hold the URL path templates for each table's SELECT operation, the parameter names each
 * table takes, display names, labels for event codes, and month names mapped to two-digit numbers.
 * formatPeriod uses the month table to turn a "{Month} YYYY" string into a four-digit year-month
 * code. getParameterNames looks up a table's parameters and adds an entry on the fly for names
 * ending in _score. The tables are mutable and shared process-wide, so a write through any public
 * field is seen by every caller.
 */
package SelriVia;

import java.util.Hashtable;

public class ApiTables
{
    /**
     * The outer key is the lowercase table name, and the inner key is the operation; only "SELECT"
     * is put here. The value holds one or more path templates, with placeholders in braces. Where
     * two templates are given, as for campaigns, media, images, header and footer, the first has
     * an {id} placeholder and the second is the same path without it.
     */
    public static Hashtable<String, Hashtable<String, String[]>> endpoints;
    /**
     * Shares its keys with endpoints, but media, images, categories, contactlist, landingpages and
     * pages get no entry, so a lookup for them returns null. Each array lists a table's parameter
     * names in the order given here; for example, drilldownreports takes drilldown, then
     * messageid.
     */
    public static Hashtable<String, String[]> parameterNames;
    /**
     * A raw Hashtable keyed by mixed-case names such as "DrilldownReports", unlike the lowercase
     * keys of the other tables. Every value put here is an empty string.
     */
    public static Hashtable displayNames;
    /**
     * Keys are case-sensitive, so "E" is found but "e" is not.
     */
    public static Hashtable<String,String> eventNames;
    /**
     * Only formatPeriod reads this table. A month name must match its key exactly, capital letter
     * included, so "march" is not found.
     */
    private static Hashtable<String,String> monthNumbers;

    static
    {
        parameterNames = new Hashtable<String, String[]>();

        displayNames = new Hashtable();

        eventNames = new Hashtable<String, String>();

        eventNames.put("s","sent");
        eventNames.put("os","opened and sent");
        eventNames.put("E","exported");
        eventNames.put("r","response");
        eventNames.put("d","document");
        eventNames.put("fv","form viewed");
        eventNames.put("fs","form signup");
        eventNames.put("fu","form update");
        eventNames.put("b","web beacon");
        eventNames.put("sv","site visit");
        eventNames.put("l","landing page visit");
        eventNames.put("oi","opt-in");
        eventNames.put("oo","opt-out");
        eventNames.put("wr","registered for webinar");
        eventNames.put("wa","attended webinar");
        eventNames.put("custom","custom event");
        eventNames.put("hb","hard bounce");
        eventNames.put("sb","soft bounce");
        eventNames.put("sp","spam complaint");
        eventNames.put("sto","search org");
        eventNames.put("stp","search paid");

        monthNumbers = new Hashtable<String, String>();
        monthNumbers.put("January","01");
        monthNumbers.put("February","02");
        monthNumbers.put("March","03");
        monthNumbers.put("April","04");
        monthNumbers.put("May","05");
        monthNumbers.put("June","06");
        monthNumbers.put("July","07");
        monthNumbers.put("August","08");
        monthNumbers.put("September","09");
        monthNumbers.put("October","10");
        monthNumbers.put("November","11");
        monthNumbers.put("December","12");

        endpoints = new Hashtable<String, Hashtable<String, String[]>>();

        // Each endpoint gets its own inner table, because the variable is reassigned to a fresh
        // Hashtable before every group. If one map were reused, every endpoint would share it and
        // see only the last SELECT templates.
        Hashtable<String, String[]> endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"message"});
        parameterNames.put("messages",new String[]{"type"});
        endpoints.put("messages",endpoint);
        displayNames.put("Messages","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"message/{messageid}/report"});
        parameterNames.put("reports",new String[]{"messageid"});
        endpoints.put("reports",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"message/{messageid}/report/{drilldown}"});
        parameterNames.put("drilldownreports",new String[]{"drilldown","messageid"});
        endpoints.put("drilldownreports",endpoint);
        displayNames.put("DrilldownReports","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"message/report"});
        parameterNames.put("reportsbyperiod",new String[]{"period"});
        endpoints.put("reportsbyperiod",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"campaigns/{id}","campaigns"});
        parameterNames.put("campaigns",new String[]{"id"});
        endpoints.put("campaigns",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"program"});
        parameterNames.put("programs",new String[]{"type"});
        endpoints.put("programs",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"account/senders"});
        parameterNames.put("users",new String[]{"name"});
        endpoints.put("users",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"media/{id}","media"});
        endpoints.put("media",endpoint);
        
        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"image/{id}","image"});
        endpoints.put("images",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list/{type}"});
        parameterNames.put("otherlists",new String[]{"type","createdafter","createdbefore"});
        endpoints.put("otherlists",endpoint);
        displayNames.put("OtherLists","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"subscription/category"});
        endpoints.put("categories",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list/optout"});
        parameterNames.put("optout",new String[]{"createdafter","createdbefore"});
        endpoints.put("optout",endpoint);
        displayNames.put("Optout","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list/hardbounce"});
        parameterNames.put("hardbounce",new String[]{"createdafter","createdbefore"});
        endpoints.put("hardbounce",endpoint);
        displayNames.put("Hardbounce","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list/spamcomplaint"});
        parameterNames.put("spamcomplaint",new String[]{"createdafter","createdbefore"});
        endpoints.put("spamcomplaint",endpoint);
        displayNames.put("Spamcomplaint","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"subscription/optout"});
        parameterNames.put("subscriptionoptouts",new String[]{"category"});
        endpoints.put("subscriptionoptouts",endpoint);
        displayNames.put("SubscriptionOptOuts","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list/(listid)/record/{contactid}/facts"});
        parameterNames.put("scoredetails",new String[]{"contactid"});
        endpoints.put("scoredetails",endpoint);

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"header/{id}","header"});
        parameterNames.put("header",new String[]{"id"});
        endpoints.put("header",endpoint);
        displayNames.put("Header","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"footer/{id}","footer"});
        parameterNames.put("footer",new String[]{"id"});
        endpoints.put("footer",endpoint);
        displayNames.put("Footer","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"list"});
        endpoints.put("contactlist",endpoint);
        displayNames.put("ContactList","");

        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"/list"});
        endpoints.put("landingpages",endpoint);
        displayNames.put("LandingPages","");
        
        endpoint = new Hashtable<String, String[]>();

        endpoint.put("SELECT",new String[]{"/list"});
        endpoints.put("pages",endpoint);
        displayNames.put("Pages","");
    }

    // Turns "{Month} YYYY" into the two-digit year followed by the two-digit month.
    public static String formatPeriod(String period) throws ActonException
    {
        String[] periodSplit = StringUtils.split(period," ");

        // Accepts only two parts, where the first is a key of monthNumbers and the second has at
        // least four characters. The year is checked only for length, not for digits. Anything
        // else, including a null split result, falls through to the error.
        if(periodSplit != null && periodSplit.length == 2 && monthNumbers.containsKey(periodSplit[0]) && periodSplit[1].length() >= 4)
        {
            String monthNumber = monthNumbers.get(periodSplit[0]);
            String year = periodSplit[1];

            // Keeps the last two characters of the year. For example, month "March" gives "03" and
            // year "12345" keeps "45", so the result is "45" + "03" = "4503".
            year = year.substring(year.length() - 2);

            return year + monthNumber;
        }
        else
        {
            // Every rejected input raises this same error, so a caller cannot tell which part of
            // the period was wrong.
            throw ErrorFactory.create(ErrorCategory.SQL, 393220, "The format of the Period must be '{Month} YYYY'");
        }
    }

    /**
     * Returns the array stored in parameterNames itself, so a caller that changes an element
     * changes it for all later lookups. Returns null for a table that has no entry and no _score
     * suffix.
     */
    public static String[] getParameterNames(String tableName)
    {
        String key = StringUtils.normalize(tableName);

        String[] returnValue = parameterNames.get(key);

        // The _score default applies only on a miss, so an explicit entry for such a name would
        // take precedence.
        if(returnValue == null && key.endsWith("_score"))
        {
            returnValue = new String[]{"ContactId"};
            // Caches the default under the normalized key in the shared table, so later calls with
            // the same name take the direct lookup.
            parameterNames.put(key,returnValue);
        }

        return returnValue;
    }

    /**
     * Columns of the tables that list discovery finds, by normalized table name: a _Score view's
     * ListId and ContactId, a List_ or Segment_ table's creation and modification dates.
     */
    public static Hashtable<String, String[]> specialColumns = new Hashtable<String, String[]>();
}
