/*
 * Drives Http2Session against a cleartext HTTP/2 Jetty server on loopback and against a raw
 * ServerSocket. The server handler turns each request into a line "streamId method path x-k body"
 * and adds it to the shared received queue. take drains a given number of lines and sorts them, so
 * the order streams finish in doesn't matter. The first two tests send requests through
 * sendHeaders, writeData and writeFrame. The third reads the exact bytes start writes and checks
 * which settings resetState restores.
 */
package SelriVia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import org.eclipse.jetty.http2.server.HTTP2CServerConnectionFactory;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WireHttp2SessionTest {
  /**
   * Shared by every test through the static handler, so each test takes as many lines as the
   * requests it expects to reach the server.
   */
  private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
  private static Server server;
  private static int port;

  @BeforeClass
  public static void startServer() throws Exception {
    server = new Server();
    ServerConnector connector = new ServerConnector(server, new HTTP2CServerConnectionFactory(new HttpConfiguration()));
    connector.setHost("127.0.0.1");
    server.addConnector(connector);
    server.setHandler(new Handler.Abstract() {
      @Override
      public boolean handle(Request request, Response response, Callback callback) {
        String body;
        try {
          // Reading the body fails when the client cancels the stream, and the line then records
          // "reset" as the body.
          body = Content.Source.asString(request);
        } catch (Exception e) {
          body = "reset";
        }
        // getId is the stream id, so the client-opened streams in these tests appear as 1, 3, 5.
        received.add(request.getId() + " " + request.getMethod() + " " + request.getHttpURI().getPath() + " "
            + request.getHeaders().get("x-k") + " " + body);
        callback.succeeded();
        return true;
      }
    });
    server.start();
    // No port is set on the connector, so it binds a free one, which can only be read after start.
    port = connector.getLocalPort();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.stop();
  }

  /**
   * Raw Vector of name/value String pairs with the pseudo-headers first. X-K repeats the path
   * without its slash, so "/b" shows as "b" in the server line.
   */
  private static Vector request(String method, String path) {
    Vector header = new Vector();
    header.add(new String[] { ":method", method });
    header.add(new String[] { ":scheme", "http" });
    header.add(new String[] { ":authority", "localhost:" + port });
    header.add(new String[] { ":path", path });
    header.add(new String[] { "X-K", path.substring(1) });
    return header;
  }

  private static List<String> take(int count) throws InterruptedException {
    List<String> got = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      // poll gives null after 10 seconds with nothing queued, so a missing request shows up as a
      // null in the compared list instead of a hang.
      got.add(received.poll(10, TimeUnit.SECONDS));
    }
    // Natural ordering puts "1 …" before "3 …" before "5 …", matching the expected lists
    // regardless of arrival order.
    got.sort(null);
    return got;
  }

  @Test
  public void serverReceivesStreamsAsSent() throws Exception {
    Http2Session session = new Http2Session(new HttpConnection("localhost", port));
    session.start();
    // 20000 bytes is larger than HTTP/2's default 16384-byte frame limit, and the server must
    // still receive the whole body.
    String big = "x".repeat(20000);
    session.sendHeaders(request("GET", "/a"), true);
    session.sendHeaders(request("POST", "/b"), false);
    session.writeData(big.getBytes(), 0, big.length(), true);
    session.sendHeaders(request("PUT", "/c"), false);
    // Length 2 sends only "hi" of "hi!", which is the body the server line shows.
    session.writeFrame("hi!".getBytes(), 2, true);
    assertEquals(List.of("1 GET /a a ", "3 POST /b b " + big, "5 PUT /c c hi"), take(3));
    session.disconnect();
  }

  @Test
  public void checkTimeoutCancelsStreamOnlyAfterDeadline() throws Exception {
    Http2Session session = new Http2Session(new HttpConnection("localhost", port));
    // With timeout 1, the check made right after sending leaves /d open, so /d completes as
    // "abcd". After the 1200 ms sleep the check cancels the still-open /e, which the server
    // records with body "reset".
    session.setTimeout(1);
    session.start();
    // The idle session opens no stream, so its checkTimeout must add no line to the queue.
    Http2Session idle = new Http2Session(new HttpConnection("localhost", port));
    idle.setTimeout(1);
    idle.start();
    session.sendHeaders(request("POST", "/d"), false);
    session.writeData("ab".getBytes(), 0, 2, false);
    session.checkTimeout();
    session.writeData("cd".getBytes(), 0, 2, true);
    assertEquals(List.of("1 POST /d d abcd"), take(1));
    session.sendHeaders(request("POST", "/e"), false);
    Thread.sleep(1200);
    session.checkTimeout();
    idle.checkTimeout();
    assertEquals(List.of("3 POST /e e reset"), take(1));
    session.disconnect();
    idle.disconnect();
  }

  @Test
  public void startWritesFramesAndCallsReachConnection() throws Exception {
    List<String> seen = new ArrayList<>();
    // Collects the messages logged on "SelriVia.HTTP2" at FINE, so the frames start sends can be
    // asserted in order.
    java.util.logging.Logger log = java.util.logging.Logger.getLogger("SelriVia.HTTP2");
    log.setLevel(Level.FINE);
    log.addHandler(new java.util.logging.Handler() {
      public void publish(LogRecord record) {
        seen.add(record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    });
    // A plain socket acting as the peer that never answers, so only what the session writes during
    // start is seen.
    try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      HttpConnection conn = new HttpConnection("localhost", peer.getLocalPort());
      Http2Session session = new Http2Session(conn);
      session.start();
      // The 58 bytes read next are the 24-byte preface, a 21-byte SETTINGS frame (a 9-byte header
      // plus two 6-byte settings) and a 13-byte WINDOW_UPDATE.
      Socket socket = peer.accept();
      // preface; SETTINGS: max concurrent streams 100, initial window 2097152; WINDOW_UPDATE 2097152
      assertEquals("505249202a20485454502f322e300d0a0d0a534d0d0a0d0a"
          + "00000c040000000000" + "000300000064" + "000400200000" + "000004080000000000" + "00200000",
          HexFormat.of().formatHex(socket.getInputStream().readNBytes(58)));
      // 65535 is HTTP/2's initial connection window, raised here by the 2097152 sent in
      // WINDOW_UPDATE.
      assertEquals(65535 + 2097152, session.connectionWindow);
      assertEquals(List.of("Send HTTP/2 Frame type is SettingsFrame(MaxConcurrentStreams=100, InitialWindowSize=2097152).",
          "Send HTTP/2 Frame type is WindowUpdateFrame(WindowSizeIncrement=2097152)."), seen);

      // Replaces the connection's listener so sendEvent's flag and data land in seen at index 2,
      // after the two log messages. addHeader must append its pair to conn.headers.
      conn.listener = (data, flag) -> seen.add(flag + "=" + data);
      session.sendEvent(3, "x");
      session.addHeader("k", "v");
      assertEquals("3=x", seen.get(2));
      assertArrayEquals(new String[] { "k", "v" }, (String[]) conn.headers.get(0));

      session.setHeaderTableSize(1);
      session.setEnablePush(1);
      session.setMaxHeaderListSize(1);
      session.setInitialWindowSize(1000);
      session.setMaxFrameSize(20000);
      session.setTimeout(5);
      // After the reset, isStarted is false and the connection window is back to 65535. Header
      // table size, enable push and max header list size return to 4096, 0 and 65535 despite being
      // set to 1, while initial window size, max frame size and timeout keep 1000, 20000 and 5.
      session.resetState();
      assertFalse(session.isStarted());
      assertEquals(List.of(65535, 4096, 0, 65535, 1000, 20000, 5), List.of(session.connectionWindow,
          session.getHeaderTableSize(), session.getEnablePush(), session.getMaxHeaderListSize(),
          session.getInitialWindowSize(), session.getMaxFrameSize(), session.getTimeout()));
      session.disconnect();
    }
  }
}
