/*
 * Receives records and their fields. setHeader names a column by index, and addRecord delivers one
 * record with its route, channel, timestamp, message, data type, name, selection flag, raw bytes,
 * format and size. Add and update pairs exist for integer, string and binary fields, each taking a
 * route string.
 */
package SelriVia;

public abstract interface RecordHandler
{
	public abstract void setHeader(int index, String header);
	
	public abstract void addRecord(int record, String route, int channel, String timestamp, String message, String dataType, String dataName,
			boolean selected, byte[] binaryValue, String format, int size);
	
	public abstract void addIntField(String route, int value1, int value2, String label);
	
	public abstract void updateIntField(String route, int value1, int value2, String label);
	
	public abstract void addStringField(String route, int value1, String value2);

	
	public abstract void addBinaryField(String route, int value1, byte[] bytes, String format, String fileName, String label, boolean[] flags);
	
	public abstract void updateBinaryField(String route, int value1, byte[] bytes, String fileName, String format, String label, boolean[] flags);
	
	public abstract void updateStringField(String route, int value1, String value2);
}
