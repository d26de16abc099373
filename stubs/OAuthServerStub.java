package SelriVia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stands in for the Act-On OAuth sign-in service (https://restapi.actonsoftware.com/authorize and
 * /token), which can't be had here: a small server on the JDK's HttpServer on localhost, on a free
 * port, with one registered client. /authorize answers a browser that has signed in by redirecting
 * to its redirect_uri with a fresh code and the state; /token issues fresh tokens, once, for a code
 * it issued to the same client and redirect_uri. The driver reaches it through the system property
 * acton.oauth.url set to getUrl().
 */
public class OAuthServerStub
{
  private final String clientId;
  private final String clientSecret;
  /** The redirect_uri of each code not yet exchanged. */
  private final Map<String, String> codes = new HashMap<String, String>();
  private final Set<String> accessTokens = new HashSet<String>();
  private final HttpServer server;

  public OAuthServerStub(String clientId, String clientSecret) throws IOException
  {
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/authorize", this::authorize);
    server.createContext("/token", this::token);
    server.start();
  }

  /**
   * What replaces https://restapi.actonsoftware.com in the driver's URLs.
   */
  public String getUrl()
  {
    return "http://localhost:" + server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  /**
   * Whether the access token is one this server issued.
   */
  public synchronized boolean issued(String accessToken)
  {
    return accessTokens.contains(accessToken);
  }

  private synchronized void authorize(HttpExchange exchange) throws IOException
  {
    Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
    String redirectUri = query.get("redirect_uri");
    if (!clientId.equals(query.get("client_id")) || !"code".equals(query.get("response_type")) || redirectUri == null)
    {
      send(exchange, 400, new JSONObject().put("error", "invalid_request").toString());
      return;
    }
    // Issues a code without any sign-in or consent, which a real OAuth 2 authorization server
    // requires of the user first.
    String code = UUID.randomUUID().toString();
    codes.put(code, redirectUri);
    String state = query.get("state");
    exchange.getResponseHeaders().set("Location", redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
      + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8)));
    send(exchange, 302, "");
  }

  private synchronized void token(HttpExchange exchange) throws IOException
  {
    Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    String redirectUri = codes.remove(String.valueOf(form.get("code")));
    // Bad client credentials get 400 invalid_grant here, where OAuth 2 specifies invalid_client,
    // and a refresh_token grant is always refused.
    if (!"authorization_code".equals(form.get("grant_type")) || !clientId.equals(form.get("client_id"))
      || !clientSecret.equals(form.get("client_secret")) || redirectUri == null || !redirectUri.equals(form.get("redirect_uri")))
    {
      send(exchange, 400, new JSONObject().put("error", "invalid_grant").toString());
      return;
    }
    String accessToken = UUID.randomUUID().toString();
    accessTokens.add(accessToken);
    send(exchange, 200, new JSONObject().put("access_token", accessToken).put("token_type", "bearer")
      .put("expires_in", 3600).put("refresh_token", UUID.randomUUID().toString()).toString());
  }

  private static Map<String, String> parse(String query)
  {
    Map<String, String> params = new HashMap<String, String>();
    for (String param : query == null ? new String[0] : query.split("&"))
    {
      int eq = param.indexOf('=');
      if (eq > 0)
      {
        params.put(URLDecoder.decode(param.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return params;
  }

  private static void send(HttpExchange exchange, int status, String body) throws IOException
  {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(bytes);
    }
  }
}
