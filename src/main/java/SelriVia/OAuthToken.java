package SelriVia;

/**
 * Holds an access token and a refresh token, both starting as empty strings rather than null.
 */
public class OAuthToken extends DataObject
{
  private String accessToken = "";
  private String refreshToken = "";
  
  public String getAccessToken()
  {
    return accessToken;
  }
  
  public String getRefreshToken()
  {
    return refreshToken;
  }
  
  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }
  
  public void setRefreshToken(String refreshToken)
  {
    this.refreshToken = refreshToken;
  }
}
