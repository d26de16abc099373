/*
 * Drives the OAuth authorization handler end to end against a local stub sign-in service, which
 * the JVM-wide acton.oauth.url property points the code under test at. The helpers act as the
 * user's browser: code fetches an authorization code from the stub's redirect, and run builds a
 * connection and request, executes the handler and checks the final token row. The tests cover
 * three cases: exchanging a code directly in WEB mode, letting the handler show a URL and take the
 * code at its callback in app mode, and matching different spellings of a bare localhost callback.
 */
package SelriVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ActonOAuthTest {

    /**
     * Started once for the class and shared by every test; it is set up with the same client id
     * and secret that run puts on the connection, and it issues the codes and tokens the
     * assertions check.
     */
    private static OAuthServerStub oauth;

    @BeforeClass
    public static void start() throws Exception {
        oauth = new OAuthServerStub("cid", "secret");
        // Set only after the stub starts, so its URL is known; stop clears it again so the
        // property does not outlive the stub.
        System.setProperty("acton.oauth.url", oauth.getUrl());
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("acton.oauth.url");
        oauth.stop();
    }

    /** Plays the user's browser at the URL; the answer's Location when not following redirects. */
    private static String browse(String url, HttpClient.Redirect redirect) throws Exception {
        HttpResponse<String> answer = HttpClient.newBuilder().followRedirects(redirect).build()
            .send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
        // With Redirect.NEVER the stub's redirect is returned as its Location; when redirects are
        // followed the final page normally has no Location, so its body is returned instead.
        return answer.headers().firstValue("Location").orElse(answer.body());
    }

    /** A code the sign-in service gives a browser for the redirect URI. */
    private static String code(String redirectUri) throws Exception {
        String location = browse(oauth.getUrl() + "/authorize?client_id=cid&response_type=code&redirect_uri="
            + StringUtils.urlEncode(redirectUri), HttpClient.Redirect.NEVER);
        // Takes everything after the first code=, so the code must be the last parameter of the
        // Location; a Location ending in ?code=abc gives abc.
        return location.substring(location.indexOf("code=") + 5);
    }

    /** Runs GetOAuthAccessToken with the given values; its rows, the browser playing on a URL row. */
    private static List<ActonRow> run(String timestamp, String... values) throws Exception {
        ConnectionConfig connection = new ConnectionConfig();
        connection.setProperty("OAuthClientId", "cid");
        connection.setProperty("OAuthClientSecret", "secret");
        // An empty timestamp leaves the handler to stamp the tokens itself; a non-empty one is
        // expected back unchanged, as webModeExchangesTheVerifier checks.
        connection.setProperty("_persist_oauthtokentimestamp", timestamp);
        ActonRequest request = new ActonRequest();
        request.setAttribute("connection", connection);
        // values alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i += 2) {
            request.set(values[i], values[i + 1]);
        }
        List<ActonRow> rows = new ArrayList<ActonRow>();
        new ActonRequest().execute(new OAuthAuthorizationHandler(), request, row -> {
            rows.add(row);
            // The browse runs inside the row callback, so sign-in finishes while execute is still
            // running and before the token row arrives; checked exceptions are wrapped because the
            // lambda cannot throw them.
            if (row.get("URL") != null) {
                try {
                    assertTrue(browse(row.get("URL"), HttpClient.Redirect.NORMAL).startsWith("Signed in"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // In every mode the token row is expected last; 36 is the length the test expects of the
        // stub's refresh tokens.
        ActonRow tokens = rows.get(rows.size() - 1);
        assertTrue(oauth.issued(tokens.get("OAuthAccessToken")));
        assertEquals("3600", tokens.get("ExpiresIn"));
        assertEquals(36, tokens.get("OAuthRefreshToken").length());
        return rows;
    }

    @Test
    public void webModeExchangesTheVerifier() throws Exception {
        String code = code("https://app.example/back");
        List<ActonRow> rows = run("1700000000000", "AuthMode", "WEB", "CallbackURL", "https://app.example/back",
            "Verifier", code, "State", "s1");
        // A Verifier in WEB mode yields only the token row, with no URL row before it.
        assertEquals(1, rows.size());
        assertEquals("1700000000000", rows.get(0).get("OAuthTokenTimeStamp"));
        // A code can be exchanged only once; the stub refuses the repeat and the handler's error
        // carries the HTTP status as its code.
        try {
            run("", "AuthMode", "WEB", "CallbackURL", "https://app.example/back", "Verifier", code);
            fail("a used code");
        } catch (ProviderException e) {
            assertEquals("400", e.getErrorCode());
        }
    }

    @Test
    public void appModeTakesTheCodeAtTheCallback() throws Exception {
        int port;
        // Binding port 0 and then closing the socket finds a free port for the handler's callback.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        long before = System.currentTimeMillis();
        // The lower-case app is expected to select the same mode as its upper-case form.
        List<ActonRow> rows = run("", "AuthMode", "app", "CallbackURL", "http://localhost:" + port + "/cb", "State", "s 2");
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).get("URL").startsWith(oauth.getUrl() + "/authorize?"));
        // No timestamp was persisted, so the token row carries a fresh one taken no earlier than
        // the start of the test.
        assertTrue(Long.parseLong(rows.get(1).get("OAuthTokenTimeStamp")) >= before);
    }

    @Test
    public void bareLocalhostCallbackRedirectsToLocalhost() throws Exception {
        // Each run fetches its own code because codes are single-use; the three runs expect that
        // omitting CallbackURL, using an upper-case scheme and giving an explicit port 80 all
        // match the bare localhost URI the code was issued for.
        run("1", "Verifier", code("http://localhost"));
        run("1", "Verifier", code("http://localhost"), "CallbackURL", "HTTP://localhost");
        run("1", "Verifier", code("http://localhost"), "CallbackURL", "http://localhost:80");
    }
}
