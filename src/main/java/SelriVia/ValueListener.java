package SelriVia;

/**
 * Receives status messages, four-string entries and named binary blobs from a producer.
 */
public abstract interface ValueListener
{
  public abstract void onStatus(int status, String message);
  
  public abstract void onEntry(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract void onBlob(String paramString1, String paramString2, String paramString3, byte[] paramArrayOfByte);
}
