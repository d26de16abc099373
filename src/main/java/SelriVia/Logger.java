/*
 * Logging contract that adds level-based messages, warnings, key-value entries with a byte count,
 * raw byte dumps and flush to LogSink.
 */
package SelriVia;

public interface Logger extends LogSink 
{
	public abstract void log(int logLevel, String message);
	
	public abstract void logKeyValue(String logLevel, int bytesSent, String message);
	
	public abstract void logBytes(byte[] bytes, boolean cutMessage); 
	
	public abstract void logWarning(int logLevel, String message);
	
	public abstract void logMessage(int logLevel, String message);

	public abstract void flush();

}
