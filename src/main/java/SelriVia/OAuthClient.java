package SelriVia;

import java.util.Hashtable;

/**
 * The OAuth client of a connection: its client id and secret (the connection's properties
 * OAuthClientId and OAuthClientSecret), what a flow sends for it and the tokens it gets back.
 */
public class OAuthClient extends OAuthToken
{
  private String clientId = "";
  private String clientSecret = "";
  private boolean interactive;
  private String callbackUrl;
  private Hashtable<String, String> authParams = new Hashtable<String, String>();
  private Hashtable<String, String> tokenParams = new Hashtable<String, String>();
  /**
   * 0 until set; fetchTokens also sets 0 when the response has no expires_in.
   */
  private long expiresIn;
  
  public static OAuthClient fromRequest(ActonRequest request)
  {
    // The request must carry the connection under the attribute "connection".
    ConnectionConfig connection = (ConnectionConfig)request.getAttribute("connection");
    OAuthClient client = new OAuthClient();
    // Falls back to an empty string, so the id and secret getters do not give null.
    client.clientId = StringUtils.defaultIfEmpty(connection.getProperty("OAuthClientId"), "");
    client.clientSecret = StringUtils.defaultIfEmpty(connection.getProperty("OAuthClientSecret"), "");
    return client;
  }
  
  public String getClientId()
  {
    return clientId;
  }
  
  public String getClientSecret()
  {
    return clientSecret;
  }
  
  /**
   * Whether the flow may wait for the user to sign in.
   */
  public boolean isInteractive()
  {
    return interactive;
  }
  
  public void setInteractive(Boolean interactive)
  {
    // A null Boolean throws NullPointerException when unboxed.
    this.interactive = interactive.booleanValue();
  }
  
  public String getCallbackUrl()
  {
    return callbackUrl;
  }
  
  public void setCallbackUrl(String callbackUrl)
  {
    this.callbackUrl = callbackUrl;
  }
  
  /**
   * The parameters of the authorization URL; they go with the token request too.
   */
  public Hashtable<String, String> getAuthParams()
  {
    // The map itself, not a copy: changes to it go into later requests.
    return authParams;
  }
  
  public void setAuthParams(Hashtable<String, String> authParams)
  {
    this.authParams = authParams;
  }
  
  /**
   * The parameters only the token request sends; they take the place of auth parameters of the same name.
   */
  public Hashtable<String, String> getTokenParams()
  {
    return tokenParams;
  }
  
  public void setTokenParams(Hashtable<String, String> tokenParams)
  {
    this.tokenParams = tokenParams;
  }
  
  /**
   * The lifetime of the access token in seconds, as the token endpoint gave it.
   */
  public long getExpiresIn()
  {
    return expiresIn;
  }
  
  public void setExpiresIn(long expiresIn)
  {
    this.expiresIn = expiresIn;
  }
}
