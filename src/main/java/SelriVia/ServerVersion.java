package SelriVia;

/**
 * The version of a database server: its major and minor numbers.
 */
public class ServerVersion
{
  public final int major;
  public final int minor;
  
  public ServerVersion(int major, int minor)
  {
    // Both numbers are final and set only here.
    this.major = major;
    this.minor = minor;
  }
}
