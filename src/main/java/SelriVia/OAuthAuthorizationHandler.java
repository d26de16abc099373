/*
 * Runs an interactive OAuth authorization-code flow for a request. execute normalises the callback
 * and redirect URIs, fills the authorization and token parameters, and runs the flow in APP or WEB
 * mode. It then passes the client to storeOAuthTokens, which writes the access token, expiry,
 * refresh token and timestamp into the request and commits them as a row.
 */
package SelriVia;

import java.util.Hashtable;

public class OAuthAuthorizationHandler
  implements ActonSourceListener
{
  @Override
  public String getName()
  {
    return "";
  }
  
  public static void storeOAuthTokens(ActonRequest request, OAuthClient token)
    throws ActonException
  {
    // Needs the request's connection attribute to be a ConnectionConfig. A non-empty persisted
    // timestamp is kept; otherwise the current time in milliseconds is used.
    String tokenTimestamp = StringUtils.defaultIfEmpty(((ConnectionConfig)request.getAttribute("connection")).getProperty("_persist_oauthtokentimestamp"), "" + System.currentTimeMillis());
    
    request.setValue("OAuthAccessToken", token.getAccessToken());
    request.setValue("ExpiresIn", token.getExpiresIn() + "");
    request.setValue("OAuthRefreshToken", token.getRefreshToken());
    request.setValue("OAuthTokenTimeStamp", tokenTimestamp);
    request.commitRow();
  }
  
  @Override
  public void execute(ActonRequest request) throws ActonException
  {
    OAuthClient oauth = OAuthClient.fromRequest(request);
    oauth.setInteractive(Boolean.valueOf(true));
    Hashtable authParams = new Hashtable();
    Hashtable tokenParams = new Hashtable();
    
    String callbackURL = request.getValue("CallbackURL");
    String redirectURI = callbackURL;
    
    // a missing or bare localhost callback is served on port 80
    if ((StringUtils.isNullOrEmpty(callbackURL)) || (StringUtils.equalsIgnoreCase("http://localhost", callbackURL)))
    {
      callbackURL = "http://localhost:80";
      redirectURI = "http://localhost";
    }
    else if (StringUtils.equalsIgnoreCase(redirectURI, "http://localhost:80"))
    {
      redirectURI = "http://localhost";
    }
    // The same redirectURI goes into both the token and authorization parameters, as the code
    // exchange needs them to match.
    tokenParams.put("redirect_uri", redirectURI);
    oauth.setCallbackUrl(callbackURL);
    
    authParams.put("client_id", oauth.getClientId());
    authParams.put("response_type", "code");
    authParams.put("redirect_uri", redirectURI);
    // state is forwarded only when the request supplies a non-empty value.
    if (!StringUtils.isNullOrEmpty(request.getValue("state")))
    {
      authParams.put("state", request.getValue("state"));
    }
    oauth.setAuthParams(authParams);
    oauth.setTokenParams(tokenParams);
    
    String authMode = request.getValue("authmode");
    
    // Mode APP (any case) selects OAuthFlow.APP; anything else, including empty, uses OAuthFlow.WEB.
    if ((!StringUtils.isNullOrEmpty(authMode)) && (authMode.toUpperCase().equals("APP")))
    {
      OAuthFlow.authorize(oauth, request, true, OAuthFlow.APP);
    }
    else
    {
      OAuthFlow.authorize(oauth, request, true, OAuthFlow.WEB);
    }
    
    storeOAuthTokens(request, oauth);
  }
}
