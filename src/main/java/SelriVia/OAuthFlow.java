/*
 * authorize gets an authorization code by one of two routes and can then trade it for tokens. In
 * APP mode waitForCode runs a short-lived local HTTP server and blocks until the browser's
 * redirect reaches it. fetchTokens then posts a form to the token endpoint and stores the returned
 * tokens on the client. Both steps build their addresses and form bodies through address and form.
 */
package SelriVia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an OAuth access token for a client from the Act-On sign-in service. WEB (mode 0) exchanges
 * the code the request gives as Verifier; APP (mode 1) gives out the authorization URL as a row
 * (URL) and takes the code from the browser's redirect to the client's callback URL, which it
 * serves on this machine on the callback's port. The token request sends the client id, the token
 * parameters, the code and the client secret.
 * The system property acton.oauth.url, when set, replaces the service's address.
 */
public class OAuthFlow
{
  public static final int WEB = 0;
  public static final int APP = 1;
  private static final String OAUTH_URL = "https://restapi.actonsoftware.com";
  private static final long WAIT_SECONDS = 300;
  private static final HttpClient CLIENT = HttpClient.newHttpClient();
  
  /**
   * Gets the code in the given mode and, when exchange is set, the client's tokens for it.
   */
  public static void authorize(OAuthClient client, ActonRequest request, boolean exchange, int mode)
    throws ActonException
  {
    // Any mode other than APP reads the Verifier value, which may be absent; a null or empty code
    // is sent as "" when exchanging.
    String code = mode == APP ? waitForCode(client, request) : request.getValue("verifier");
    if (exchange)
    {
      fetchTokens(client, StringUtils.defaultIfEmpty(code, ""));
    }
  }
  
  private static String address(String path)
  {
    // An unset or empty property falls back to OAUTH_URL; the path is appended as given, e.g.
    // "/token".
    return StringUtils.defaultIfEmpty(System.getProperty("acton.oauth.url"), OAUTH_URL) + path;
  }
  
  private static String form(Map<String, String> params)
  {
    StringBuilder form = new StringBuilder();
    for (Map.Entry<String, String> param : params.entrySet())
    {
      // The separator goes only between pairs, and keys and values are URL-encoded; pair order
      // follows the map's iteration order, which a Hashtable does not fix.
      form.append(form.length() == 0 ? "" : "&").append(StringUtils.urlEncode(param.getKey())).append('=').append(StringUtils.urlEncode(param.getValue()));
    }
    return form.toString();
  }
  
  private static String waitForCode(OAuthClient client, ActonRequest request) throws ActonException
  {
    String url = address("/authorize") + "?" + form(client.getAuthParams());
    if (!client.isInteractive())
    {
      // Without interaction the flow cannot wait for a browser, so the URL reaches the user in the
      // error message.
      throw new ProviderException(null, "Sign in at " + url + " and give the code as Verifier.");
    }
    URI callback = URI.create(client.getCallbackUrl());
    CompletableFuture<String> query = new CompletableFuture<String>();
    HttpServer server;
    try
    {
      // A callback URL without a port gives -1, so the server binds port 80 on the callback's
      // host.
      server = HttpServer.create(new InetSocketAddress(callback.getHost(), callback.getPort() < 0 ? 80 : callback.getPort()), 0);
    }
    catch (IOException e)
    {
      throw new ServiceException(null, StringUtils.getMessage(e));
    }
    server.createContext(StringUtils.defaultIfEmpty(callback.getPath(), "/"), exchange -> {
      byte[] page = "Signed in; this window may be closed.".getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, page.length);
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(page);
      }
      // The page is written before the future completes; a later redirect cannot change a future
      // that has already completed.
      query.complete(StringUtils.defaultIfEmpty(exchange.getRequestURI().getRawQuery(), ""));
    });
    server.start();
    try
    {
      request.setValue("URL", url);
      // The URL row is committed before waiting, so the caller can open it while this thread
      // blocks.
      request.commitRow();
      // Waits at most WAIT_SECONDS; the first "code=" parameter is decoded, so
      // "code=a%2Fb&state=x" gives "a/b".
      for (String param : StringUtils.split(query.get(WAIT_SECONDS, TimeUnit.SECONDS), "&"))
      {
        if (param.startsWith("code="))
        {
          return URLDecoder.decode(param.substring(5), StandardCharsets.UTF_8);
        }
      }
      // The future is already complete here, so get() returns at once with the raw query for the
      // message.
      throw new ProviderException(null, "No code came back to " + callback + ": " + query.get());
    }
    catch (ExecutionException | TimeoutException e)
    {
      throw new ProviderException(null, "No code came back to " + callback + ".");
    }
    catch (InterruptedException e)
    {
      // The interrupt flag is set again so that callers further up still see the interruption.
      Thread.currentThread().interrupt();
      throw new ProviderException(null, StringUtils.getMessage(e));
    }
    finally
    {
      // Stops the server on every path, including a successful return.
      server.stop(0);
    }
  }
  
  private static void fetchTokens(OAuthClient client, String code) throws ServiceException
  {
    // Copying keeps the client's table unchanged; the puts below replace any token parameters with
    // the same names.
    Hashtable<String, String> params = new Hashtable<String, String>(client.getTokenParams());
    params.put("client_id", client.getClientId());
    params.put("grant_type", "authorization_code");
    params.put("code", code);
    params.put("client_secret", client.getClientSecret());
    try
    {
      HttpRequest http = HttpRequest.newBuilder(URI.create(address("/token")))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(HttpRequest.BodyPublishers.ofString(form(params))).build();
      HttpResponse<String> response = CLIENT.send(http, HttpResponse.BodyHandlers.ofString());
      if (response.statusCode() >= 400)
      {
        // The status code becomes the exception's code and the response body becomes its message.
        throw new ServiceException(String.valueOf(response.statusCode()), response.body());
      }
      JSONObject token = new JSONObject(response.body());
      client.setAccessToken(token.getString("access_token"));
      // Only access_token is required; refresh_token becomes "" and expires_in becomes 0 when they
      // are missing.
      client.setRefreshToken(token.optString("refresh_token"));
      client.setExpiresIn(token.optLong("expires_in"));
    }
    catch (IOException | JSONException | IllegalArgumentException e)
    {
      // IllegalArgumentException covers URI.create on a malformed address.
      throw new ServiceException(null, StringUtils.getMessage(e));
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new ServiceException(null, StringUtils.getMessage(e));
    }
  }
}
