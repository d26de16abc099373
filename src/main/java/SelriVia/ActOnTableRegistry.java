/*
 * Holds a fixed catalog of script definitions for the "ActOn" connector and hands it out through
 * registry objects. When the class loads, the static initializer first builds the table metadata
 * rows. It then fills a name-to-script map: every key is an upper-cased file name such as
 * "CAMPAIGNS.RSD" or "GETOAUTHACCESSTOKEN.RSB", and every value is one complete rsb:script XML
 * document held as a Java string. Both static maps are keyed by the upper-cased connector name
 * "ACTON". Callers get an instance through forConnector or getActOn, which point the instance
 * fields at the shared static map and list. findDefinition, hasDefinition, getDefinitionNames and
 * getMetadata then only read from them.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Instances come only from forConnector or from getActOn, which delegates to it, because the
 * constructor is private. All script text lives in the static maps. An instance is just a view
 * that selects one connector's entries, so creating many instances costs almost nothing.
 */
public class ActOnTableRegistry {

   /**
    * Maps an upper-cased connector name to that connector's definitions map. In the inner maps,
    * keys are upper-cased file names that keep their extension (".RSD" for tables, views and
    * system tables, ".RSB" for operations), and values are the script XML. The static block writes
    * into this field during class loading, so the declaration must stay above that block.
    */
   private static Hashtable<String, Hashtable<String, String>> _definitions = new Hashtable<String, Hashtable<String, String>>();
   
   /**
    * Starts as an empty map, so a registry for an unknown connector answers every lookup with null
    * and lists no names. For a known connector, forConnector replaces it with the map stored in
    * _definitions. The instance then reads the very object the static initializer filled, not a
    * copy of it.
    */
   private Hashtable<String, String> definitions = new Hashtable<String, String>();
   /**
    * Starts as an empty list and is replaced by forConnector with the shared list from
    * metadataMap. Each row is a String array. Its first element is "VIEW" or "TABLE", and the
    * remaining elements alternate between an attribute name and its value. Rows do not all have
    * the same length, so readers must walk the pairs rather than use fixed positions.
    */
   private List<String[]> metadata = new ArrayList<String[]>();
   /**
    * Maps an upper-cased connector name to its metadata rows. initMetadataForActOn fills it from
    * inside the static block, so this declaration and its initializer must come before that block;
    * otherwise the method would find the field still null during class loading. It must hold the
    * same keys as _definitions. forConnector copies from both whenever a name is in _definitions,
    * so a connector present only there would get a null metadata list.
    */
   private static Hashtable<String, List<String[]>> metadataMap = new Hashtable<String, List<String[]>>(); 

   
   /**
    * Runs once, when the class is first loaded, before any static method such as forConnector can
    * return. It registers the metadata rows first, then creates the definitions map for the same
    * connector key and fills it with one put per script. A later put with a repeated key would
    * silently replace the earlier script. Each file name below appears once, giving 33 entries.
    */
   static
   {
     
      // Upper-cased to "ACTON" before it is used as a map key. initMetadataForActOn and getActOn
      // each spell the same literal on their own. Renaming the connector therefore means changing
      // all three places, or lookups through getActOn will miss both maps.
      String key = "ActOn";
      
      // Extra initialization
      initMetadataForActOn();

      {
         // The inner braces only limit the scope of this map. The map receives every table, view,
         // system table and operation script for the connector.
         Hashtable<String, String> thisDefinitions = new Hashtable<String, String>();
         // The map is registered before it is filled. This works because _definitions stores the
         // reference, so every later put on thisDefinitions is also visible through
         // _definitions.get("ACTON"). No second put is needed after the block ends.
         _definitions.put(key.toUpperCase(), thisDefinitions);

         // Definition of CAMPAIGNS.RSD
         thisDefinitions.put("CAMPAIGNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Campaigns\" description=\"Query the available campaigns ActOn.\"><attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" other:pathparameter=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" desc=\"The Id of the campaign.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Name\" readonly=\"true\" xs:type=\"string\" desc=\"The name of the campaign.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Created\" readonly=\"true\" xs:type=\"datetime\" desc=\"When the campaign was created.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"creationTimestampEpoch\" /><attr name=\"AssetIds\" readonly=\"true\" xs:type=\"string\" desc=\"Asset ids of the campaigns.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Description\" readonly=\"true\" xs:type=\"string\" desc=\"Description of the campaign.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Modified\" readonly=\"true\" xs:type=\"datetime\" desc=\"When the campaign was last modified.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"modifiedTimestampEpoch\" /><attr name=\"Urls\" readonly=\"true\" xs:type=\"string\" desc=\"Urls related to the campaign.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");

         // Definition of CATEGORIES.RSD
         thisDefinitions.put("CATEGORIES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Categories\" description=\"Query the available categories of subscription in ActOn.\"><attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" desc=\"The Id of the category.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Name\" readonly=\"true\" xs:type=\"string\" desc=\"The name of the category.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Description\" readonly=\"true\" xs:type=\"string\" desc=\"Description of the category.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"HeaderId\" readonly=\"true\" xs:type=\"string\" desc=\"Header id.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"HeaderName\" readonly=\"true\" xs:type=\"string\" desc=\"Header name.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /></rsb:info><rsb:script method=\"GET\"><rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");

         // Definition of CONTACTLIST.RSD
         thisDefinitions.put("CONTACTLIST.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"ContactList\" description=\"Retrieve contact lists in your ActOn account.\" " +
            "other:listingtype=\"contact_list\" other:paginationSupported=\"true\">" +
            // Primary key
            "<attr name=\"Id\" xs:type=\"string\" key=\"true\" readonly=\"true\" other:fieldname=\"id\" " +
            "desc=\"Unique identifier of the contact list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // List and folder details
            "<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"name\" " +
            "desc=\"Display name of the contact list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"FolderName\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"folderName\" " +
            "desc=\"The folder under which this list is stored.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"SourceId\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"sourceId\" " +
            "desc=\"Identifier of the source list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BaseId\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"baseId\" " +
            "desc=\"Base ID used for inheritance or replication.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Description\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"description\" " +
            "desc=\"A textual description of the contact list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"SourceSize\" xs:type=\"integer\" readonly=\"true\" other:fieldname=\"sourceSize\" " +
            "desc=\"The number of entries in the source list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"SourceName\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"sourceName\" " +
            "desc=\"Name of the source from which this list originates.\" other:isRequired=\"false\" other:i" +
            "sInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // Timestamps
            "<attr name=\"TsLastModified\" xs:type=\"datetime\" readonly=\"true\" other:fieldname=\"tsLastModified\" " +
            "desc=\"Last modified timestamp (Unix milliseconds).\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"TsLastCounted\" xs:type=\"datetime\" readonly=\"true\" other:fieldname=\"tsLastCounted\" " +
            "desc=\"Timestamp when list size was last calculated.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"TsSource\" xs:type=\"datetime\" readonly=\"true\" other:fieldname=\"tsSource\" " +
            "desc=\"Timestamp of the list source.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"SourceTS\" xs:type=\"datetime\" readonly=\"true\" other:fieldname=\"sourceTS\" " +
            "desc=\"Human-readable version of the source timestamp.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // Flags indicating list type
            "<attr name=\"BIsSingleton\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSingleton\" " +
            "desc=\"Indicates if this is a singleton list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsList\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsList\" " +
            "desc=\"Indicates if this is a standard list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSforce\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSforce\" " +
            "desc=\"Indicates if the list is based on Salesforce data.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSforceReport\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSforceReport\" " +
            "desc=\"Indicates if the list is from a Salesforce report.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSforceAvailable\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSforceAvailable\" " +
            "desc=\"Whether Salesforce list data is available.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsMSDyn\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsMSDyn\" " +
            "desc=\"Indicates if the list uses Microsoft Dynamics.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsMSDynAvailable\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsMSDynAvailable\" " +
            "desc=\"Whether Microsoft Dynamics list data is available.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSugar\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSugar\" " +
            "desc=\"Indicates if the list is linked to SugarCRM.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSugarAvailable\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSugarAvailable\" " +
            "desc=\"Whether SugarCRM list data is available.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSL\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSL\" " +
            "desc=\"Indicates if the list is based on SalesLogix.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsSLAvailable\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsSLAvailable\" " +
            "desc=\"Whether SalesLogix list data is available.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsNsuite\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsNsuite\" " +
            "desc=\"Indicates if the list is linked to NetSuite.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"BIsNsuiteAvailable\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"bIsNsuiteAvailable\" " +
            "desc=\"Whether NetSuite list data is available.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "</rsb:info>" +
    
            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +
    
            // Execute GET request via the helper
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
            "<rsb:push item=\"out\" />" +
            "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );


         // DrilldownReports has no key column. Its two filter columns, MessageId and Drilldown,
         // are both flagged as mirror columns and path parameters and accept only "=". Drilldown
         // also lists its allowed values, from SENT through SPAM. Rows are read from /json/result,
         // and the response field "ts" is exposed as Timestamp. There is only a GET block, which
         // matches the metadata row that marks this view as not insertable, updateable or
         // deletable.
         thisDefinitions.put("DRILLDOWNREPORTS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"DrilldownReports\" description=\"Query detailed reports about messages in ActOn.\" other:paginationSupported=\"true\">" +
            "<attr name=\"MessageId\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" other:pathparameter=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" desc=\"The id of the message.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Drilldown\" xs:type=\"string\" readonly=\"true\" other:mirror=\"true\" other:pathparameter=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" desc=\"Type of message.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" values=\"SENT, SUPPRESSED, OPENED, CLICKED, BOUNCED, OPT_OUT, SPAM\" />" +
            "<attr name=\"Email\" xs:type=\"string\" readonly=\"true\" desc=\"The receiver email.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" desc=\"Name of the receiver.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"ListId\" xs:type=\"string\" readonly=\"true\" desc=\"Id of the list the receiver belongs to.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"RecId\" xs:type=\"string\" readonly=\"true\" desc=\"The id of the receiver.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"When\" xs:type=\"datetime\" readonly=\"true\" desc=\"The date and time of the action.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Os\" xs:type=\"string\" readonly=\"true\" desc=\"The operating system of the receiver.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Ip\" xs:type=\"string\" readonly=\"true\" desc=\"The IP address of the receiver.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Browser\" xs:type=\"string\" readonly=\"true\" desc=\"The browser used by the receiver.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
            "<attr name=\"Timestamp\" xs:type=\"datetime\" readonly=\"true\" desc=\"When the message was sent.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"ts\" />" +
            "</rsb:info>" +
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
            "<rsb:push item=\"out\" />" +
            "</rsb:call>" +
            "</rsb:script>" +
            "</rsb:script>"
        );
         
         // Footer is one of three definitions with write blocks. GET calls actonadoSelect, POST
         // calls actonadoInsert, MERGE calls actonadoUpdate and DELETE calls actonadoDelete.
         // Title, Text and Html are the only writable columns and are marked required, insertable
         // and updateable. Id is the key, a path parameter and filterable with "=" only. Besides
         // the row path /json/result, it sets xpathsingle to /json, which only Footer and Header
         // do. Its insertname "footer" and the TABLE metadata row repeat these facts and must be
         // edited alongside this string.
         thisDefinitions.put("FOOTER.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Footer\" description=\"Query the available footer of the mail on your ActOn account.\" " +
            "other:insertname=\"footer\">" +
    
            // Primary key
            "<attr name=\"Id\" xs:type=\"string\" key=\"true\" " +
            "other:pathparameter=\"true\" readonly=\"true\" other:fieldname=\"id\" " +
            "desc=\"Id of the footer.\" other:supportedoperators=\"=\" other:filterable=\"true\" " +
            "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // Editable attributes
            "<attr name=\"Title\" xs:type=\"string\" readonly=\"false\" " +
            "other:fieldname=\"title\" desc=\"Ttile of the footer.\" " +
            "other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "<attr name=\"Text\" xs:type=\"string\" readonly=\"false\" " +
            "other:fieldname=\"text\" desc=\"Text version of the footer\" " +
            "other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "<attr name=\"Html\" xs:type=\"string\" readonly=\"false\" " +
            "other:fieldname=\"html\" desc=\"HTML for the footer\" " +
            "other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "</rsb:info>" +
    
            // JSON paths of the rows and of a single record
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +
            "<rsb:set attr=\"xpathsingle\" value=\"/json\" />" +
    
            // SELECT  GET
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // INSERT  POST
            "<rsb:script method=\"POST\">" +
            "<rsb:call op=\"actonadoInsert\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // UPDATE  MERGE
            "<rsb:script method=\"MERGE\">" +
            "<rsb:call op=\"actonadoUpdate\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // DELETE  DELETE
            "<rsb:script method=\"DELETE\">" +
            "<rsb:call op=\"actonadoDelete\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        // Definition of HARDBOUNCE.RSD
       
       thisDefinitions.put("HARDBOUNCE.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Hardbounce\" description=\"Query records of a Hardbounce list.\" other:paginationSupported=\"true\"><attr name=\"Email\" xs:type=\"string\" readonly=\"true\" other:internalname=\"email\" desc=\"Email of the user.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Origin\" xs:type=\"string\" readonly=\"true\" other:internalname=\"origin\" desc=\"Origin.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Timestamp\" xs:type=\"timestamp\" readonly=\"true\" other:internalname=\"timestamp\" desc=\"When the user joined the list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:supportedoperators=\"<,>,<=,>=\" other:filterable=\"true\" /></rsb:info><rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" /><rsb:script method=\"GET\"><rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");
        
        
        // Header has the same shape as Footer: the same four columns with the same flags, the same
        // two row paths and the same four method blocks. Its insertname is "header". No code ties
        // the two strings together, so a change to the common shape, such as a new writable
        // column, has to be made in each string separately.
        thisDefinitions.put("HEADER.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Header\" description=\"Query the available headers of the email on your ActOn account.\" " +
            "other:insertname=\"header\">" +
    
            // PRIMARY KEY
            "<attr name=\"Id\" " +
            "xs:type=\"string\" key=\"true\" other:pathparameter=\"true\" readonly=\"true\" " +
            "other:fieldname=\"id\" desc=\"Id of the Header.\" other:supportedoperators=\"=\" other:filterable=\"true\" " +
            "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // EDITABLE
            "<attr name=\"Title\" xs:type=\"string\" readonly=\"false\" other:fieldname=\"title\" " +
            "desc=\"Title of the Header.\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "<attr name=\"Text\" xs:type=\"string\" readonly=\"false\" other:fieldname=\"text\" " +
            "desc=\"Text Version of the header.\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "<attr name=\"Html\" xs:type=\"string\" readonly=\"false\" other:fieldname=\"html\" " +
            "desc=\"HTML for the header.\" other:isRequired=\"true\" other:isInsertable=\"true\" other:isUpdateable=\"true\" />" +
    
            "</rsb:info>" +
    
            // JSON paths of the rows and of a single record
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +
            "<rsb:set attr=\"xpathsingle\" value=\"/json\" />" +
    
            // SELECT (GET)
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // INSERT (POST)
            "<rsb:script method=\"POST\">" +
            "<rsb:call op=\"actonadoInsert\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // UPDATE (MERGE)
            "<rsb:script method=\"MERGE\">" +
            "<rsb:call op=\"actonadoUpdate\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            // DELETE (DELETE)
            "<rsb:script method=\"DELETE\">" +
            "<rsb:call op=\"actonadoDelete\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        // Images reads rows through subrepeatelem /json/entries rather than repeatelementxpath.
        // Its columns map to response fields with an "entries_" prefix, except FolderName, which
        // maps to "name". FolderName is the only column here that accepts "IN" besides "=", and it
        // carries the filtername "foldernames". Type is declared as an input rather than an attr.
        // The Media definition that follows uses the same layout and field names but has no
        // FolderName filter and no Type input.
        thisDefinitions.put("IMAGES.RSD",
        
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Images\" description=\"Query the available images on your ActOn account.\">" +
    
            // PRIMARY KEY
            "<attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
            	+ "other:fieldname=\"entries_id\" desc=\"Id of the image.\" other:pathparameter=\"true\" "
            + "other:filterable=\"true\" other:supportedoperators=\"=\" "
            + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            // NORMAL FIELDS
            "<attr name=\"FolderName\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"name\" desc=\"Name of the folder that contains the image.\" other:filterable=\"true\" other:supportedoperators=\"=,IN\" " +
            "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:filtername=\"foldernames\" />" +
    
            "<attr name=\"Name\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_name\" desc=\"Name of the image.\" " +
            "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"CreationTime\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"entries_creation_time\" "
              + "desc=\"When the image was created.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"LastModified\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"entries_last_modified\" desc=\"When the image was last modified.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
    
            "<attr name=\"ImageUrl\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_url\" desc=\"Link to the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"ThumbUrl\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_thumb\" desc=\"Link to the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"Size\" readonly=\"true\" xs:type=\"int\" other:fieldname=\"entries_size\" desc=\"Size of the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"Width\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_width\" desc=\"Width of the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<attr name=\"Height\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_height\" desc=\"Height of the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "<input name=\"Type\" other:fieldname=\"type\" desc=\"Identifier for the next page of results. Do not set this value manually.\" other:filterable=\"true\" />" +
            
            
    
            "</rsb:info>" +
    
            // Nested entries are returned as rows
            "<rsb:set attr=\"subrepeatelem\" value=\"/json/entries\" />" +
    
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
            "<rsb:push item=\"out\" />" +
            "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        
        // -------------------------------------------------------------------
        // LANDINGPAGES.RSD — Retrieve Act-On “landing page” messages
        // -------------------------------------------------------------------
        thisDefinitions.put("LANDINGPAGES.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"LandingPages\" " +
                        "description=\"Retrieve landing-page messages (msgresult) from your Act-On account.\" " +
                        "other:listingtype=\"landing_page\" " +
                        "other:paginationSupported=\"true\">" +

                // Primary key (string)
                "<attr name=\"MsgId\" xs:type=\"string\" key=\"true\" readonly=\"true\" " +
                "other:fieldname=\"msgId\" " +
                "desc=\"Unique identifier of the page message (e.g., p-0002).\" " +
                "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                // Other metadata columns:
                "<attr name=\"Name\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"name\" " +
                "desc=\"Name of the landing-page asset.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "<attr name=\"FolderName\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"folderName\" " +
                "desc=\"Folder in which this page resides.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "<attr name=\"MsgType\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"msgType\" " +
                "desc=\"Message type returned by Act-On (e.g., PAGE).\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                // timeStamp is epoch ms; mapped to xs:datetime

                "<attr name=\"ModifiedAt\" xs:type=\"datetime\" readonly=\"true\" other:fieldname=\"timeStamp\" " +
                "desc=\"Epoch timestamp (milliseconds since 1970-01-01) of last modification.\" " +
                "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "<attr name=\"TimeWhen\" xs:type=\"string\" readonly=\"true\" other:fieldname=\"timeWhen\" " +
                "desc=\"Human-readable date/time string (timezone local to server).\" " +
                "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "<attr name=\"IsBeeComposer\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"isBeeComposer\" " +
                "desc=\"Non-empty if created in the BEE composer.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "<attr name=\"ShowComposerIndicator\" xs:type=\"boolean\" readonly=\"true\" other:fieldname=\"showComposerIndicator\" " +
                "desc=\"“1” if the UI should show the composer indicator; otherwise blank or 0.\" " +
                "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

            "</rsb:info>" +

            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/msgresult\" />" +

            // GET calls actonadoSelect
            "<rsb:script method=\"GET\">" +
            "<rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call>" +
            "</rsb:script>" +

            "</rsb:script>"
        );

        // Definition of MEDIA.RSD
        thisDefinitions.put("MEDIA.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Media\" description=\"Query the available media on your ActOn account.\">" +
    
                // PRIMARY KEY
                "<attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
                +     "other:fieldname=\"entries_id\" desc=\"Id of the image.\" other:pathparameter=\"true\" "
                + "other:filterable=\"true\" other:supportedoperators=\"=\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // NORMAL FIELDS
                "<attr name=\"FolderName\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"name\" desc=\"Name of the folder that contains the image.\" "
                +  "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Name\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_name\" desc=\"Name of the image.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"CreationTime\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"entries_creation_time\" "
                +    "desc=\"When the image was created.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"LastModified\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"entries_last_modified\" "
                + "desc=\"When the image was last modified.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Url\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"entries_url\" desc=\"Link to the media.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Size\" readonly=\"true\" xs:type=\"int\" other:fieldname=\"entries_size\" desc=\"Size of the image.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "</rsb:info>" +
    
            // Nested entries are returned as rows
            "<rsb:set attr=\"subrepeatelem\" value=\"/json/entries\" />" +
    
            // GET
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );

        // Definition of MESSAGES.RSD
        thisDefinitions.put("MESSAGES.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Messages\" description=\"Query the available messages in ActOn.\" other:paginationSupported=\"true\">" +
    
                // PRIMARY KEY
                "<attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
                + "other:fieldname=\"msg_id\" desc=\"The Id of the message.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // DATE fields
                "<attr name=\"Timestamp\" readonly=\"true\" xs:type=\"datetime\" "
                + "desc=\"When the message has been sent.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // REST OF FIELDS
                "<attr name=\"Title\" readonly=\"true\" xs:type=\"string\" desc=\"Title of the message.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"FolderName\" readonly=\"true\" xs:type=\"string\" "
                + "other:fieldname=\"folder_name\" desc=\"The folder where the message is contained.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"MsgType\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"msgType\" "
                + "desc=\"Type of the message\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"TimeWhen\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"time_when\" "
                + "desc=\"Human-readable time indicating when the page was modified.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"SenderName\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"sender_name\" "
                + "desc=\"Name of the sender\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"SenderId\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"sender_id\" "
                + "desc=\"Id of the sender\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"IsTextOnly\" readonly=\"true\" xs:type=\"boolean\" other:fieldname=\"is_text_only\" "
                + "desc=\"Whether it is only text or not.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"SenderEmail\" readonly=\"true\" xs:type=\"string\" other:fieldname=\"sender_email\" "
                + "desc=\"Email of the sender\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"IsBeeComposer\" readonly=\"true\" xs:type=\"boolean\" other:fieldname=\"is_bee_composer\" "
                + "desc=\"Indicates if Bee Composer is used.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"ShowComposerIndicator\" readonly=\"true\" xs:type=\"boolean\" other:fieldname=\"show_composer_indicator\" "
                + "desc=\"Flag to indicate whether the composer indicator should be shown.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // Filter input
                "<input name=\"Type\" desc=\"Used as a filter to retrieve different types of messages.\" "
                + "other:supportedoperators=\"=\" other:filterable=\"true\" "
                + "values=\"SENT, DRAFT, TEMPLATE, TRIGGERED, FAILED, SCHEDULED\" />" +
    
            "</rsb:info>" +
    
            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/msgresult\" />" +
    
            // GET
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        // Definition of OPTOUT.RSD
        thisDefinitions.put("OPTOUT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Optout\" description=\"Upsert, delete and query records of a Optout list.\" other:paginationSupported=\"true\"><attr name=\"Email\" xs:type=\"string\" readonly=\"false\" other:internalname=\"email\" other:upsertrequired=\"true\" other:deleterequired=\"true\" desc=\"Email of the user.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Origin\" xs:type=\"string\" readonly=\"true\" other:internalname=\"origin\" desc=\"Origin.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Timestamp\" xs:type=\"timestamp\" readonly=\"true\" other:internalname=\"timestamp\" desc=\"When the user joined the list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:supportedoperators=\"<,>,<=,>=\" other:filterable=\"true\" /></rsb:info><rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" /><rsb:script method=\"GET\"><rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script><rsb:script method=\"POST\"><rsb:call op=\"actonadoInsert\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script><rsb:script method=\"MERGE\"><rsb:call op=\"actonadoUpdate\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script><rsb:script method=\"DELETE\"><rsb:call op=\"actonadoDelete\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");

        // Definition of OTHERLISTS.RSD
        thisDefinitions.put("OTHERLISTS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"OtherLists\" " +
                        "description=\"Query the hardbounce, spam complaint and optout lists on ActOn. This view has been deprecated.\" " +
                        "other:paginationSupported=\"true\">" +
                // Non-required columns (no filter/input decorator here)
                "<attr name=\"Email\" readonly=\"true\" xs:type=\"string\" desc=\"Email of the user.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
                "<attr name=\"Timestamp\" readonly=\"true\" xs:type=\"datetime\" desc=\"When the user joined the list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
                "<attr name=\"Origin\" readonly=\"true\" xs:type=\"string\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                // “Type” is a filterable path parameter
                "<attr name=\"Type\" readonly=\"true\" xs:type=\"string\" desc=\"The type of list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" " +
                "other:supportedoperators=\"=\" other:filterable=\"true\" other:pathparameter=\"true\" other:mirror=\"true\" values=\"HARDBOUNCE, SPAMCOMPLAINT, OPTOUT\" />" +

                // Creation date filters
                "<input name=\"CreatedBefore\" desc=\"Only records created before the supplied value will be returned.\" other:supportedoperators=\"=\" other:filterable=\"true\" />" +
                "<input name=\"CreatedAfter\" desc=\"Only records created after the supplied value will be returned.\" other:supportedoperators=\"=\" other:filterable=\"true\" />" +
            "</rsb:info>" +

            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +

            // Treat it as a GET endpoint
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
        "</rsb:script>"
        );
        // Pages, like Images and Media, takes rows from subrepeatelem /json/entries and maps most
        // columns from "entries_"-prefixed fields. Folder alone maps to the unprefixed "folder".
        // It declares listingtype "pages" and has no filterable column and no path parameter; Id
        // is a key but not marked as a path parameter. The listingtype value is repeated in the
        // matching metadata row.
        thisDefinitions.put("PAGES.RSD",
            // Root element for the RSD schema
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +

                // Table metadata
                "<rsb:info title=\"Pages\" " +
                            "description=\"Query the available page on your ActOn account.\" " +
                            "other:listingtype=\"pages\">" +
    
                    // Primary key: the unique id (string)
                    "<attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" " +
                    "other:fieldname=\"entries_id\" desc=\"Id of the Landing Page.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    // All other columns
                    "<attr name=\"Title\" readonly=\"true\" xs:type=\"string\" " +
                    "other:fieldname=\"entries_title\" desc=\"Ttile of the Landing Page.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Url\" readonly=\"true\" xs:type=\"string\" " +
                    "other:fieldname=\"entries_url\" desc=\"Text version of the Landing Page\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Modified\" readonly=\"true\" xs:type=\"datetime\" " +
                    "other:fieldname=\"entries_modified\" desc=\"When the landing page id modified\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"CreationTime\" readonly=\"true\" xs:type=\"datetime\" " +
                    "other:fieldname=\"entries_creation_time\" desc=\"When the landing page id created\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Tags\" readonly=\"true\" xs:type=\"string\" " +
                    "other:fieldname=\"entries_tags\" desc=\"When the landing page id created\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Folder\" readonly=\"true\" xs:type=\"string\" " +
                    "other:fieldname=\"folder\" desc=\"Folder of the Landing page\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
                "</rsb:info>" +

                // Nested entries are returned as rows
                "<rsb:set attr=\"subrepeatelem\" value=\"/json/entries\" />" +

                // Defines how the GET command should be executed
                "<rsb:script method=\"GET\">" +
                     "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                        "<rsb:push item=\"out\" />" +
                    "</rsb:call>" +
                "</rsb:script>" +

            "</rsb:script>"
        );
        

        // Programs reads rows two levels down, at /json/folders/programs, rather than at the
        // /json/result or /json/msgresult used by the list views. State is the only attr with a
        // fieldname; it reads "progstate". The Type input maps to "type", accepts only "=", and
        // lists RACK, EVENT and LIST_MAINT as its values. There is only a GET block, which calls
        // actonadoSelect.
        thisDefinitions.put("PROGRAMS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"Programs\" description=\"Query the available programs on ActOn.\">" +
    
                // PRIMARY KEY FIELD
                "<attr name=\"Id\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
                + "desc=\"The id of the program.\" other:isRequired=\"false\" "
                +     "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // REMAINING FIELDS
                "<attr name=\"Name\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"The name of the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"IsFavorite\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Flag denoting if the program is among the 'favorite' ones.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Description\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"The description of the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"SrcIds\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"Ids of the lists involved in the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"SrcNames\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"Name of the lists involved in the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"MessageIds\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"Ids of the messages sent within the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Created\" readonly=\"true\" xs:type=\"datetime\" "
                +   "desc=\"When the program was created.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Modified\" readonly=\"true\" xs:type=\"datetime\" "
                +   "desc=\"When the program was last modified.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"NextRun\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"When the program is going to run again.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"State\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"The state of the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" "
                +   "other:fieldname=\"progstate\" />" +
    
                "<attr name=\"Running\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Flag denoting if the program is running or not.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Active\" readonly=\"true\" xs:type=\"int\" "
                +   "desc=\"Flag denoting if the program is active or not.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Scheduled\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Flag denoting if the program is scheduled or not.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"TagNames\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"List of tags related to the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Valid\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Flag denoting if the program is valid or not.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"CreatorId\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"CreatorId for the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"HasActOnContactList\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Indicates whether the program is associated with an Act-On contact list.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"LastDoneTS\" readonly=\"true\" xs:type=\"string\" "
                +   "desc=\"LastDoneTS for the program.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"ReportingTooLarge\" readonly=\"true\" xs:type=\"bool\" "
                +   "desc=\"Indic" + "ates whether the program’s reporting data exceeds Act-On’s allowable size limits and cannot be fully generated.\" other:isRequired=\"false\" "
                +   "other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // FILTER INPUT
                "<input name=\"Type\" desc=\"Type of the program, used for filtering.\" "
                +   "other:fieldname=\"type\" other:supportedoperators=\"=\" other:filterable=\"true\" "
                +   "values=\"RACK, EVENT,LIST_MAINT\" />" +
    
            "</rsb:info>" +
    
            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/folders/programs\" />" +
    
            // GET
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        // Reports sets no repeatelementxpath, while most other views here set one. MessageId is
        // the key and declares a reference to Messages.id. It maps to the response field "msgId",
        // is a path parameter, and accepts both "=" and "IN". LastClick and LastOpen map to
        // "lastClickTS" and "lastOpenTS"; every other column has no fieldname. The metadata row
        // lists it as a read-only view, and its script has only a GET block.
        thisDefinitions.put("REPORTS.RSD",
            // Root element for the RSD schema
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +

                // Table metadata
                "<rsb:info title=\"Reports\" description=\"Query the available reports in ActOn.\">" +
                    // Key filter column referencing Messages(Id)
                    "<attr name=\"MessageId\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
                    + "references=\"Messages.id\" other:fieldname=\"msgId\" other:filterable=\"true\" "
                    + "other:supportedoperators=\"=,IN\" other:pathparameter=\"true\" desc=\"The Id of the message.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    // Simple metadata columns
                    "<attr name=\"Title\" readonly=\"true\" xs:type=\"string\" desc=\"The title of the message.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Status\" readonly=\"true\" xs:type=\"string\" desc=\"The status of the message.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    // Read-only counts
                    "<attr name=\"Bounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message generated a bounce.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Clicked\" readonly=\"true\" xs:type=\"string\" desc=\"The number of times the message has been clicked.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Delivered\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message has been delivered.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"EffectiveOpened\" readonly=\"true\" xs:type=\"string\" desc=\".\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"HardBounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message generated hard bounce.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"LastClick\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"lastClickTS\" "
                    + "desc=\"The timestamp of the last click.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"LastOpen\" readonly=\"true\" xs:type=\"datetime\" other:fieldname=\"lastOpenTS\" "
                    + "desc=\"The timestamp of the last opening.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"NotOpened\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message has not been opened.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"NotSent\" readonly=\"true\" xs:type=\"string\" desc=\"The number of times the message has not been sent.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Opened\" readonly=\"true\" xs:type=\"string\" desc=\"The number of times the message was opened.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"OptOut\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the receiver opted out.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"RebroadcastClick\" readonly=\"true\" xs:type=\"int\" desc=\".\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Sent\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message has been sent.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"SentTo\" readonly=\"true\" xs:type=\"string\" desc=\"The ids of the people who received the email.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"SoftBounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times the message generated soft bounce.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Spam\" readonly=\"true\" xs:type=\"int\" desc=\"The number of times has been considered as spam.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"Subject\" readonly=\"true\" xs:type=\"string\" desc=\"The subject of the message.\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    "<attr name=\"SuppressedOn\" readonly=\"true\" xs:type=\"string\" desc=\".\" "
                    + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                "</rsb:info>" +

                // Defines how the GET command should be executed
                "<rsb:script method=\"GET\">" +
                    "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                        "<rsb:push item=\"out\" />" +
                    "</rsb:call>" +
                "</rsb:script>" +

            "</rsb:script>"
        );
        // ReportsByPeriod filters on Period, which carries other:xpath "month" instead of a
        // fieldname and accepts only "=". Its desc gives the value format as '{month} yyyy' and
        // says the current month applies when no period is given. Rows come from /json/counts, and
        // elementmap is set to "period". Every count column maps explicitly to a camelCase field;
        // for example, OptedOut reads "optedOut" and DayOfWeek reads "dayOfWeek".
        thisDefinitions.put("REPORTSBYPERIOD.RSD",
            // Root element for the RSD schema
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +

                // Table metadata
                "<rsb:info title=\"ReportsByPeriod\" " +
                            "description=\"Query the reports related to messages in ActOn.\">" +
                    // Period filter column
                    "<attr name=\"Period\" readonly=\"true\" xs:type=\"string\" " +
                    "other:xpath=\"month\" other:filterable=\"true\" other:supportedoperators=\"=\" " +
                    "desc=\"The period defined in the format '{month} yyyy' used to filter the reports. If not specified, report for the current month will return.\"" +
                    " other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +

                    // Columns from the JSON response
                    "<attr name=\"DayOfMonth\" readonly=\"true\" xs:type=\"int\" desc=\"The day of the month the report is about.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"dayOfMonth\" />" +

                    "<attr name=\"DayOfWeek\" readonly=\"true\" xs:type=\"int\" desc=\"The day of the week the report is about.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"dayOfWeek\" />" +

                    "<attr name=\"Sent\" readonly=\"true\" xs:type=\"int\" desc=\"The number of sent messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"sent\" />" +

                    "<attr name=\"Bounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of bounced messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"bounced\" />" +

                    "<attr name=\"HardBounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of hard bounced messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"hardBounced\" />" +

                    "<attr name=\"SoftBounced\" readonly=\"true\" xs:type=\"int\" desc=\"The number of soft bounced messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"softBounced\" />" +

                    "<attr name=\"Clicked\" readonly=\"true\" xs:type=\"int\" desc=\"The number of clicked messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"clicked\" />" +

                    "<attr name=\"Opened\" readonly=\"true\" xs:type=\"int\" desc=\"The number of opened messages.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"opened\" />" +

                    "<attr name=\"OptedOut\" readonly=\"true\" xs:type=\"int\" desc=\"The number of opted out.\" " +
                    "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"optedOut\" />" +

                "</rsb:info>" +

                // Set the XPath to find repeating elements within the JSON response.
                "<rsb:set attr=\"repeatelementxpath\" value=\"/json/counts\" />" +

                // Element map for the period
                "<rsb:set attr=\"elementmap\" value=\"period\" />" +

                // Defines how the GET command should be executed
                "<rsb:script method=\"GET\">" +
                    "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                        "<rsb:push item=\"out\" />" +
                    "</rsb:call>" +
                "</rsb:script>" +

            "</rsb:script>"
    );
        // Definition of SCOREDETAILS.RSD
        
        thisDefinitions.put("SCOREDETAILS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"ScoreDetails\" description=\"Query the score details of a contact.\">" +
    
                // === PRIMARY KEY FIELD ===
                "<attr name=\"ContactId\" readonly=\"true\" xs:type=\"string\" other:mirror=\"true\" key=\"true\" "
                +   "other:pathparameter=\"true\" other:filterable=\"true\" other:supportedoperators=\"=\" "
                +   "desc=\"Unique identifier of the contact.\" other:isRequired=\"false\" other:isInsertable=\"false\" "
                +   "other:isUpdateable=\"false\" />" +
    
                // === ACTIVITY FIELDS ===
                "<attr name=\"ActivityId\" readonly=\"true\" xs:type=\"string\" desc=\"Unique identifier of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:fieldname=\"id\" />" +
    
                "<attr name=\"Action\" readonly=\"true\" xs:type=\"string\" desc=\"Brief description of the action.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"IdType\" readonly=\"true\" xs:type=\"string\" desc=\"Type of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Profile\" readonly=\"true\" xs:type=\"boolean\" desc=\"Whether or not the user has a profile.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Score\" readonly=\"true\" xs:type=\"integer\" desc=\"Score of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Specific\" readonly=\"true\" xs:type=\"boolean\" desc=\"Whether or not the activity is specific.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Ago\" readonly=\"true\" xs:type=\"integer\" desc=\"Days ago that activity happened.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" />" +
    
                "<attr name=\"InScoreRange\" readonly=\"true\" xs:type=\"boolean\" desc=\"Whether or not the activity is in score range.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" />" +
    
                "<attr name=\"What\" readonly=\"true\" xs:type=\"string\" desc=\"Object of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" />" +
    
                "<attr name=\"When\" readonly=\"true\" xs:type=\"datetime\" desc=\"When the activity happened.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" "
                +   "other:fieldname=\"WhenMillis\" />" +
    
                "<attr name=\"Bin\" readonly=\"true\" xs:type=\"string\" desc=\"Subject of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" />" +
    
                "<attr name=\"Verb\" readonly=\"true\" xs:type=\"string\" desc=\"Description of the activity.\" "
                +   "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:isActivityElement=\"true\" />" +
    
            "</rsb:info>" +
    
            // === JSON PATHS OF THE ROWS ===
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/activity/ScoreDetails,/json/activitylist\" />" +
    
            // === THIS CALLS actonadoSelect() to fetch data ===
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
        "</rsb:script>"
      );
        
        // Definition of SPAMCOMPLAINT.RSD
        thisDefinitions.put("SPAMCOMPLAINT.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Spamcomplaint\" description=\"Query records of a Spamcomplaint list.\" other:paginationSupported=\"true\"><attr name=\"Email\" xs:type=\"string\" readonly=\"true\" other:internalname=\"email\" desc=\"Email of the user.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Origin\" xs:type=\"string\" readonly=\"true\" other:internalname=\"origin\" desc=\"Origin.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" /><attr name=\"Timestamp\" xs:type=\"timestamp\" readonly=\"true\" other:internalname=\"timestamp\" desc=\"When the user joined the list.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:supportedoperators=\"<,>,<=,>=\" other:filterable=\"true\" /></rsb:info><rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" /><rsb:script method=\"GET\"><rsb:call op=\"actonadoSelect\" output=\"out\"><rsb:push item=\"out\" /></rsb:call></rsb:script></rsb:script>");

        // Definition of SUBSCRIPTIONOPTOUTS.RSD
        thisDefinitions.put("SUBSCRIPTIONOPTOUTS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
            "<rsb:info title=\"SubscriptionOptOuts\" description=\"Query the available subscriptions in ActOn.\" other:paginationSupported=\"true\">" +
    
                "<attr name=\"Email\" readonly=\"true\" xs:type=\"string\" desc=\"The email of the subscribed user.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // Category is the required filter column
                "<attr name=\"Timestamp\" readonly=\"true\" xs:type=\"datetime\" desc=\"The time when the user subscribed.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
                "<attr name=\"Category\" readonly=\"true\" xs:type=\"string\" desc=\"The category of the subscription. This attribute is required for select operations.\" other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" other:supportedoperators=\"=\" other:mirror=\"true\" other:filterable=\"true\" required=\"true\" />" +
    
            "</rsb:info>" +
    
            // JSON path of the rows
            "<rsb:set attr=\"repeatelementxpath\" value=\"/json/result\" />" +
    
            // GET
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );
        
        // Definition of SYS_CONNECT.RSD
        thisDefinitions.put("SYS_CONNECT.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +

            "<rsb:info title=\"Sys_Connect\" " +
                "description=\"This is a system table that you can use to test a connection.\">" +

            "</rsb:info>" +

            // Tests the connection
            "<rsb:call op=\"actonadoTestConnection\" />" +

            "</rsb:script>"
        );


        // Definition of SYS_DATA.RSD
        thisDefinitions.put("SYS_DATA.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Data\" description=\"This is a system table that provides data from the Acton object. Normally you do not use this table directly. It is used when you access data from ActOn.\"><input name=\"*\" desc=\"Input varies depending on the table.\" /><input name=\"Table\" desc=\"The name of the table.\" required=\"true\" /></rsb:info><rsb:script method=\"GET\"><rsb:push op=\"actonadoSelect\" input=\"_input\" /></rsb:script><rsb:script method=\"POST\"><rsb:push op=\"actonadoInsert\" input=\"_input\" /></rsb:script><rsb:script method=\"MERGE\"><rsb:push op=\"actonadoUpdate\" input=\"_input\" /></rsb:script><rsb:script method=\"DELETE\"><rsb:push op=\"actonadoDelete\" input=\"_input\" /></rsb:script></rsb:script>");

        // Definition of SYS_INDEXES.RSD
        thisDefinitions.put("SYS_INDEXES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_Indexes\" description=\"This is a system table that lists the indexes of the table.\"><attr name=\"IndexName\" desc=\"The name of the index.\" /><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"CatalogName\" desc=\"The name of the catalog.\" /><attr name=\"SchemaName\" desc=\"The name of the schema.\" /><attr name=\"TableName\" desc=\"The name of the table.\" /><attr name=\"IsUnique\" xs:type=\"boolean\" desc=\"Indicates whether the index value is unique.\" /><attr name=\"IsPrimary\" xs:type=\"boolean\" desc=\"Indicates whether the column is primary key.\" /><attr name=\"Type\" desc=\"The type of the column.\" /><attr name=\"SortOrder\" desc=\"The order used in the collation of the index.\" /><input name=\"TableName\" desc=\"The name of the table to list indexes for.\" /></rsb:info><rsb:push op=\"coreListIndexes\" /></rsb:script>");

        // Definition of SYS_TABLECOLUMNS.RSD
        thisDefinitions.put("SYS_TABLECOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"Sys_TableColumns\" description=\"This is a system table that lists the metadata of the table columns.\"><attr name=\"ColumnName\" desc=\"The name of the column.\" /><attr name=\"IsKey\" desc=\"Whether or not the column is a key.\" xs:type=\"boolean\" /><attr name=\"SystemDataType\" desc=\"The data type of the column.\" /><attr name=\"IsReadOnly\" desc=\"Whether or not the column is read-only.\" xs:type=\"boolean\" /><attr name=\"IsNullable\" desc=\"Whether or not the column is nullable.\" xs:type=\"boolean\" /><attr name=\"IsDBGenerated\" desc=\"Whether or not the column will have a default value in Service-Now.\" xs:type=\"string\" /><attr name=\"Description\" desc=\"The description of the column.\" /><input name=\"TableName\" desc=\"The name of the table to describe.\" /></rsb:info><rsb:call op=\"actonadoListColumns\"><rsb:push /></rsb:call></rsb:script>");

        // Definition of SYS_TABLES.RSD
        thisDefinitions.put("SYS_TABLES.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_tables\" description=\"This lists the available tables.\"><attr name=\"Id\" /><attr name=\"SchemaName\" /><attr name=\"CatalogName\" /><attr name=\"TableType#\" /><attr name=\"TableName\" desc=\"The name of the table.\" /></rsb:info><rsb:push op=\"actonadoListViews\" /></rsb:script>");

        // Definition of USERS.RSD
        thisDefinitions.put("USERS.RSD",
            "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" +
    
            // Table metadata
            "<rsb:info title=\"Users\" description=\"Query the email senders for the current account in ActOn.\">" +
    
                // PRIMARY KEY FIELD (uuid)
                "<attr name=\"UserId\" readonly=\"true\" xs:type=\"string\" key=\"true\" "
                + "other:fieldname=\"uuid\" desc=\"The universally unique identifier of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // EMAIL FIELD
                "<attr name=\"Email\" readonly=\"true\" xs:type=\"string\" desc=\"The email of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // NAME FIELD
                "<attr name=\"Name\" readonly=\"true\" xs:type=\"string\" desc=\"The name of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // TITLE FIELD
                "<attr name=\"Title\" readonly=\"true\" xs:type=\"string\" desc=\"The title of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // PHONE FIELDS
                "<attr name=\"Cell\" readonly=\"true\" xs:type=\"string\" desc=\"The mobile phone of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Phone\" readonly=\"true\" xs:type=\"string\" desc=\"The phone number of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                "<attr name=\"Fax\" readonly=\"true\" xs:type=\"string\" desc=\"The fax of the user.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
                // BOOLEAN FIELD
                "<attr name=\"isVerified\" readonly=\"true\" xs:type=\"bool\" other:fieldname=\"verified\" "
                + "desc=\"Flag denoting if the user has been verified or not.\" "
                + "other:isRequired=\"false\" other:isInsertable=\"false\" other:isUpdateable=\"false\" />" +
    
            "</rsb:info>" +
    
            // GET
            "<rsb:script method=\"GET\">" +
                "<rsb:call op=\"actonadoSelect\" output=\"out\">" +
                    "<rsb:push item=\"out\" />" +
                "</rsb:call>" +
            "</rsb:script>" +
    
            "</rsb:script>"
        );

        // Definition of GetOAuthAccessToken.rsb
        thisDefinitions.put("GETOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAccessToken\" description=\"Gets an authentication token from ActOn.\"><input name=\"AuthMode\" desc=\"The type of authentication mode to use. Select App for getting authentication tokens via a desktop app. Select Web for getting authentication tokens via a Web app.\" default=\"APP\" values=\"APP,WEB\" /><input name=\"Scope\" desc=\"The list of permissions to request from the user. Please check the ActOn API for a list of available permissions.\" default=\"PRODUCTION\" /><input name=\"CallbackURL\" desc=\"Determines where the response is sent. The value of this parameter must exactly match one of the values registered in the settings for the app (including the HTTP or HTTPS schemes, capitalization, and trailing '/').\" /><input name=\"Verifier\" desc=\"The verifier returned from ActOn after the user has authorized your app to have access to their data. This value will be returned as a parameter to the callback URL in GetOAuthAuthorizationURL.\" /><input name=\"State\" desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to ActOn authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The access token used for communication with ActOn.\" /><output name=\"OAuthRefreshToken\" desc=\"A token that may be used to obtain a new access token.\" /><output name=\"ExpiresIn\" desc=\"The remaining lifetime for the access token in seconds.\" /><output name=\"OAuthTokenTimeStamp\" desc=\"The access token created time.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAccessToken\" /><rsb:call op=\"actonadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");

        // Definition of GetOAuthAuthorizationUrl.rsb
        thisDefinitions.put("GETOAUTHAUTHORIZATIONURL.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"GetOAuthAuthorizationURL\" description=\"Gets the authorization URL that must be opened separately by the user to grant access to your application. Only needed when developing Web apps. You will request the auth token from this URL.\"><input name=\"CallbackUrl\" desc=\"The URL the user will be redirected to after authorizing your application. This value must match the Redirect URL in the ActOn app settings.\" /><input name=\"Scope\" desc=\"A comma-separated list of permissions to request from the user. Please check the ActOn API for a list of available permissions.\" default=\"PRODUCTION\" /><input name=\"State\" desc=\"This field indicates any state that may be useful to your application upon receipt of the response. Your application receives the same value it sent, as this parameter makes a round-trip to ActOn authorization server and back. Uses include redirecting the user to the correct resource in your site, using nonces, and mitigating cross-site request forgery.\" /><input name=\"*\" /><output name=\"URL\" desc=\"The authorization URL, entered into a Web browser to obtain the verifier token and authorize your app.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"GetOAuthAuthorizationURL\" /><rsb:call op=\"actonadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");

        // Definition of RefreshOAuthAccessToken.rsb
        thisDefinitions.put("REFRESHOAUTHACCESSTOKEN.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"RefreshOAuthAccessToken\" description=\"Refreshes the OAuth access token used for authentication with various Basecamp services.\"><input name=\"OAuthRefreshToken\" desc=\"The refresh token returned with the previous access token.\" required=\"true\" /><input name=\"*\" /><output name=\"OAuthAccessToken\" desc=\"The authentication token returned from Basecamp. This can be used in subsequent calls to other operations for this particular service.\" /><output name=\"OAuthRefreshToken\" desc=\"A token that may be used to obtain a new access token.\" /><output name=\"ExpiresIn\" desc=\"The remaining lifetime on the access token.\" /></rsb:info><rsb:set attr=\"operationName\" value=\"RefreshOAuthAccessToken\" /><rsb:call op=\"actonadoExecuteOperation\" out=\"toout\"><rsb:push item=\"toout\" /></rsb:call></rsb:script>");

        // Definition of sys_activateLicense.rsb
        thisDefinitions.put("SYS_ACTIVATELICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_ACTIVATELICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"ProductKey\" required=\"true\" desc=\"The product key to be activated.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");

        // Definition of sys_clearMetadataCache.rsb
        thisDefinitions.put("SYS_CLEARMETADATACACHE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_CLEARMETADATACACHE\" description=\"\" other:ishidden=\"true\"><input name=\"CacheType\" desc=\"The cache type.\" values=\"All,Tables,Views,TableColumns,Procedures,ProcedureParameters\" /><input name=\"Name\" desc=\"The table or procedure name.\" /></rsb:info><rsb:push op=\"coreClearMetadataCache\" /></rsb:script>");

        // Definition of sys_installTrialLicense.rsb
        thisDefinitions.put("SYS_INSTALLTRIALLICENSE.RSB", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"SYS_INSTALLTRIALLICENSE\" description=\"\" other:ishidden=\"true\"><input name=\"Name\" required=\"true\" desc=\"The user name.\" /><input name=\"Email\" required=\"true\" desc=\"The user email address.\" /><input name=\"FileLocation\" required=\"true\" desc=\"The location to store the license file.\" /></rsb:info><rsb:push op=\"coreInstallLicense\" /></rsb:script>");

        // Definition of sys_extensionColumns.rsd
        thisDefinitions.put("SYS_EXTENSIONCOLUMNS.RSD", "<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\"><rsb:info title=\"sys_extensionColumns\" description=\"A list of extension columns\" other:isinternal=\"true\"><attr name=\"NextPageToken\" xs:type=\"string\" columnsize=\"255\" description=\"The token of the next page data.\" other:extension=\"api_call\" /></rsb:info></rsb:script>");

      }

   }
   
   /**
    * A new object starts with an empty definitions map and an empty metadata list. It stays that
    * way unless forConnector finds its connector name and swaps in the shared static data.
    */
   private ActOnTableRegistry()
   {
   }
   
   /**
    * 
    * @param name Name of the table or stored procedure 
    * @return Definition for the passed table
    */
   public String findDefinition(String name)
   {
      // Stays null for a null or empty name and for any name not in the map. Callers therefore get
      // a single signal, null, for every kind of miss, and hasDefinition relies on that.
      String returnVal = null;
      
      // Rejects null before toUpperCase and the Hashtable lookup, both of which would throw
      // NullPointerException on null. The length check also turns an empty string into a plain
      // miss without touching the map.
      if (name != null && name.length() > 0)
      {
         // Keys were stored upper-cased, so matching ignores case: "Campaigns.rsd" becomes
         // "CAMPAIGNS.RSD" and is found. The extension is part of the key, so "Campaigns" alone
         // finds nothing, and "GetOAuthAccessToken.rsb" matches only with the ".rsb" ending.
         // Reassigning the parameter changes only this local copy.
         name = name.toUpperCase();
         
         // For a registry whose connector was unknown to forConnector, this is the empty default
         // map, so every name misses here. For the ActOn connector, it is the map filled by the
         // static block.
         if (definitions.containsKey(name))
            returnVal = definitions.get(name);
      }

      // Returns the script text exactly as it was put in the static block, with no parsing or
      // substitution. For example, "sys_connect.rsd" yields the short script whose only call is
      // actonadoTestConnection.
      return returnVal;
   }
   
   
   /**
    * 
    * @return all metadata
    */
   public List<String[]> getMetadata()
   {
      // Returns the list itself, not a copy. For a known connector, it is the same list held in
      // metadataMap and shared by every registry for that connector, so a caller that adds or
      // removes rows changes what all later callers see. For an unknown connector, it is the empty
      // list created with this instance.
      return this.metadata;
   }
   
   
   /**
    * True exactly when findDefinition returns non-null. It follows the same rules: case does not
    * matter, the extension is required, and a null or empty name gives false without an exception.
    */
   public boolean hasDefinition(String name)
   {
      return findDefinition(name) != null;
   }
   
   
   /**
    * Lists the stored keys in their upper-cased form with extensions, such as "SYS_TABLES.RSD" or
    * "REFRESHOAUTHACCESSTOKEN.RSB". For the ActOn connector that is 33 names. A registry for an
    * unknown connector returns an empty array. A caller that needs to match a title such as
    * "Campaigns" must strip the extension and compare without regard to case.
    */
   public String[] getDefinitionNames()
   {
      // Hashtable enumerates its keys in an internal hash order, not in insertion order. The
      // resulting array is therefore not alphabetical, and callers needing a stable order must
      // sort it.
      Enumeration<String> e = definitions.keys();
      
      // The array is sized from size() before the loop. This relies on the map not changing
      // between size() and the enumeration, which holds because no method of this class writes to
      // a definitions map after the static initializer.
      String[] names = new String[definitions.size()];
      
      // Write cursor into names. After the loop it equals names.length; for ActOn, 0 counts up to
      // 33.
      int i = 0;
      
      // Fills each slot exactly once, since the enumeration yields each key once. For an empty
      // map, the loop body never runs and the zero-length array is returned.
      while(e.hasMoreElements())
      {
         names[i++] = e.nextElement();
      }
      
      // A new array on every call, so callers may reorder or overwrite it without affecting the
      // registry.
      return names;
   }
   
   /**
    * Shortcut for the one connector the static block defines. forConnector upper-cases "ActOn" to
    * "ACTON", the same key used for both static maps, so the returned registry always carries the
    * 33 scripts and 21 metadata rows.
    */
   public static ActOnTableRegistry getActOn() throws ProviderException
   {
   	return ActOnTableRegistry.forConnector("ActOn");
   }
   

   /**
    * A case-insensitive existence check against the static definitions map. The static block puts
    * only one key there, so this returns true just for "acton" in any casing. The name must not be
    * null, because it is upper-cased before the lookup.
    */
   public static boolean hasConnector(String name)
   {
   	// Upper-casing here must match the upper-casing the static block applied to its key. Otherwise
   	// a caller passing "ActOn" would miss "ACTON".
   	name = name.toUpperCase();
   	// Checks only _definitions, not metadataMap. Both hold the same single key, so the answer is
   	// the same for either.
   	return ActOnTableRegistry._definitions.containsKey(name);
   }
   
   /**
    * Builds a fresh registry on each call. Instances are cheap because they share the static map
    * and list rather than copying them. An unknown name does not throw; it yields a registry whose
    * lookups all miss, whose name list is empty and whose metadata is empty. Callers that want to
    * fail fast should check hasConnector first.
    */
   public static ActOnTableRegistry forConnector(String name) throws ProviderException
   {
   	// Makes "acton", "ActOn" and "ACTON" equivalent. Like hasConnector, this needs a non-null
   	// name, because toUpperCase is called before any check.
   	name = name.toUpperCase();
   	
   	// The new instance starts with its own empty definitions map and metadata list. Those defaults
   	// are what an unknown connector name leaves in place.
   	ActOnTableRegistry registry = new ActOnTableRegistry();
   	
   	// Only a known connector name swaps in shared data. Otherwise the defaults from construction
   	// remain, and the instance is returned unchanged.
   	if (ActOnTableRegistry._definitions.containsKey(name))
   	{
   		// Assigns the reference held in the static map. Every registry for the same connector then
   		// reads the same Hashtable the static block filled.
   		registry.definitions = ActOnTableRegistry._definitions.get(name);
   		// Relies on metadataMap holding the same upper-cased key as _definitions. For "ACTON" it
   		// does, because initMetadataForActOn registers the list before the definitions map is
   		// created.
   		registry.metadata = ActOnTableRegistry.metadataMap.get(name);
   	}
   	
   	// Always non-null. An unknown name gives an empty registry rather than null, so callers never
   	// need a null check on the result.
   	return registry;

   }
   

   /**
    * Builds and registers the metadata list for the connector. It is called from the static block
    * before the definitions map is created, so metadataMap already holds "ACTON" when any registry
    * can be made.
    */
   private static void initMetadataForActOn()
   {
      // A single list holds every row for the connector. It becomes the object that getMetadata
      // returns by reference.
      List<String[]> metadata = new ArrayList<String[]>();
      // Registered before any row is added. This works because the map stores the list reference,
      // so rows appended by addMetadataRows are visible through metadataMap. The key is
      // upper-cased the same way as the definitions key.
      ActOnTableRegistry.metadataMap.put("ActOn".toUpperCase(), metadata);

      
      // Fills the list that was just registered. Splitting this out keeps the list creation and
      // key registration apart from the row data.
      addMetadataRows(metadata);
   }
   
   
   /**
    * Appends one row for each data table or view, 21 in all, in alphabetical title order. System
    * tables and ".RSB" operations get no row. Each title equals the rsb:info title of the matching
    * script, but nothing in the code links them, so renaming a table or changing its write support
    * means editing both the script string and the row.
    */
   private static void addMetadataRows(List<String[]> metadata)
   {
         // Campaigns has 11 elements: "VIEW" plus five name/value pairs (title, description and
         // the three write flags). This is the shortest layout, used by rows without extra
         // rsb:info attributes. Here other:isInsertable sits at position 5.
         metadata.add(new String[]{"VIEW", "title", "Campaigns", "description", "Query the available campaigns ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Categories has the same 11-element shape as Campaigns. Its script sets no row path and
         // has no filterable column, while Campaigns' script has a filterable Id path parameter.
         metadata.add(new String[]{"VIEW", "title", "Categories", "description", "Query the available categories of subscription in ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // ContactList has 15 elements: the kind plus seven pairs. The extra pairs, listingtype
         // "contact_list" and paginationSupported "true", are copied from its script's rsb:info
         // attributes. Because of them, other:isInsertable sits at position 9 here instead of 5,
         // which is why readers must scan the pairs by name.
         metadata.add(new String[]{"VIEW", "title", "ContactList", "description", "Retrieve contact lists in your ActOn account.", "other:listingtype", "contact_list", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // DrilldownReports has 13 elements, with paginationSupported as its only extra pair. It
         // reflects the same flag on the script's rsb:info.
         metadata.add(new String[]{"VIEW", "title", "DrilldownReports", "description", "Query detailed reports about messages in ActOn.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Footer is the first TABLE row. All three write flags are "true", matching the POST,
         // MERGE and DELETE blocks in FOOTER.RSD. The insertname pair "footer" repeats the
         // script's other:insertname.
         metadata.add(new String[]{"TABLE", "title", "Footer", "description", "Query the available footer of the mail on your ActOn account.", "other:insertname", "footer", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
         // Hardbounce is a paginated view. The row says nothing about columns; its Timestamp
         // filter with "<", ">", "<=" and ">=" is declared only in HARDBOUNCE.RSD.
         metadata.add(new String[]{"VIEW", "title", "Hardbounce", "description", "Query records of a Hardbounce list.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Header is the second TABLE row. It has the same pairs as Footer, with insertname
         // "header", matching HEADER.RSD's write blocks and insertname.
         metadata.add(new String[]{"TABLE", "title", "Header", "description", "Query the available headers of the email on your ActOn account.", "other:insertname", "header", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
         // Images has no paginationSupported pair, and neither does its script. Its rows come
         // through subrepeatelem /json/entries instead.
         metadata.add(new String[]{"VIEW", "title", "Images", "description", "Query the available images on your ActOn account.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // LandingPages carries listingtype "landing_page" and paginationSupported "true", giving
         // 15 elements like ContactList. Both values match its script's rsb:info.
         metadata.add(new String[]{"VIEW", "title", "LandingPages", "description", "Retrieve landing-page messages (msgresult) from your Act-On account.", "other:listingtype", "landing_page", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Media has the short 11-element shape. Its script shares the /json/entries layout with
         // Images.
         metadata.add(new String[]{"VIEW", "title", "Media", "description", "Query the available media on your ActOn account.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Messages is a paginated view. Its script reads /json/msgresult and offers a Type input
         // filtered with "=" over values such as SENT and DRAFT.
         metadata.add(new String[]{"VIEW", "title", "Messages", "description", "Query the available messages in ActOn.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Optout is the third and last TABLE row, with 13 elements. The write flags are "true",
         // matching the POST, MERGE and DELETE blocks in OPTOUT.RSD, where Email carries
         // upsertrequired and deleterequired.
         metadata.add(new String[]{"TABLE", "title", "Optout", "description", "Upsert, delete and query records of a Optout list.", "other:paginationSupported", "true", "other:isInsertable", "true", "other:isUpdateable", "true", "other:isDeletable", "true"});
         // OtherLists is a paginated view. Its script exposes Type as a path parameter over
         // HARDBOUNCE, SPAMCOMPLAINT and OPTOUT, plus CreatedBefore and CreatedAfter inputs.
         metadata.add(new String[]{"VIEW", "title", "OtherLists", "description", "Query the hardbounce, spam complaint and optout lists on ActOn. This view has been deprecated.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Pages carries listingtype "pages" without a pagination pair, giving 13 elements. This
         // matches PAGES.RSD, whose rsb:info has the listingtype but no paginationSupported.
         metadata.add(new String[]{"VIEW", "title", "Pages", "description", "Query the available page on your ActOn account.", "other:listingtype", "pages", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Programs has the short shape. Its script reads rows from /json/folders/programs and
         // offers the Type input.
         metadata.add(new String[]{"VIEW", "title", "Programs", "description", "Query the available programs on ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Reports has the short shape. Its script is one of the few views without a row path and
         // keys on MessageId.
         metadata.add(new String[]{"VIEW", "title", "Reports", "description", "Query the available reports in ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // ReportsByPeriod has the short shape. Its Period filter and /json/counts row path are
         // declared only in the script.
         metadata.add(new String[]{"VIEW", "title", "ReportsByPeriod", "description", "Query the reports related to messages in ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // ScoreDetails has the short shape. Its script lists two row paths, separated by a comma,
         // in a single repeatelementxpath value.
         metadata.add(new String[]{"VIEW", "title", "ScoreDetails", "description", "Query the score details of a contact.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Spamcomplaint is paginated like Hardbounce, and their scripts have the same three
         // columns and the same Timestamp comparison operators.
         metadata.add(new String[]{"VIEW", "title", "Spamcomplaint", "description", "Query records of a Spamcomplaint list.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // SubscriptionOptOuts is a paginated view. Its script marks Category as required="true"
         // and as a mirror column filterable with "=".
         metadata.add(new String[]{"VIEW", "title", "SubscriptionOptOuts", "description", "Query the available subscriptions in ActOn.", "other:paginationSupported", "true", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
         // Users comes last in alphabetical order, although its script is added after the SYS_
         // entries in the static block. Row order and definition order are independent, and
         // neither affects lookups, which go by key.
         metadata.add(new String[]{"VIEW", "title", "Users", "description", "Query the email senders for the current account in ActOn.", "other:isInsertable", "false", "other:isUpdateable", "false", "other:isDeletable", "false"});
   }
   
   
   
}
