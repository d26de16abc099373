/*
 * Contract for list lookups: finding a list's records by e-mail with chosen fields, checking that
 * a record exists, reading a record value, and getting a list's name. Every method may throw
 * IOException or ActonException.
 */
package SelriVia;

import java.io.IOException;

public interface ListApi extends BaseApi {

    public ListRecord[] findRecords(String ListID, String Email, String Fields) throws IOException, ActonException;


    public boolean hasRecord(String ListID, String Email) throws IOException, ActonException;


    public String getRecordValue(String ListID, String Email) throws IOException, ActonException;


    public String getListName(String ListID) throws IOException, ActonException;


}
