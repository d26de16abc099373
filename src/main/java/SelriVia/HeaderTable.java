package SelriVia;

import java.util.ArrayList;

/**
 * An HPACK dynamic table (RFC 7541, section 2.3.2): the header fields, each a String[] {name,
 * value}, that one side of a session has indexed.
 */
class HeaderTable extends ArrayList<String[]>
{
}
