package SelriVia;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.function.ObjIntConsumer;

/**
 * A client connection on one socket: sends what a session writes, and keeps the headers, events
 * and log lines the session hands to it.
 */
class HttpConnection implements Http2Channel
{
  /**
   * The header fields handed to the connection, each a String[] {name, value}.
   */
  public Vector headers = new Vector();
  
  /**
   * Takes the data and flag of each event; events are dropped while it is null.
   */
  public ObjIntConsumer<Object> listener = null;
  
  private final Socket socket;
  
  private final OutputStream out;
  
  HttpConnection(String host, int port) throws IOException {
    socket = new Socket(host, port);
    // Writes collect in the buffer until a write with a nonzero flag, or flush, sends them.
    out = new BufferedOutputStream(socket.getOutputStream());
  }
  
  public int getAvailableBytes() {
    try {
      // The bytes readable now without blocking, not what the peer has yet to send.
      return socket.getInputStream().available();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  
  public void writeText(String text) {
    // US-ASCII: characters outside it become '?'.
    byte[] data = text.getBytes(StandardCharsets.US_ASCII);
    write(data, 0, data.length, 0);
  }
  
  /**
   * Writes the bytes; a flag other than 0 sends them at once.
   */
  public void write(byte[] data, int offset, int length, int flag) {
    try {
      out.write(data, offset, length);
      if (flag != 0) {
        out.flush();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  
  @Override
  public void flush() {
    // An empty write with flag 1 sends whatever is buffered.
    write(Bytes.EMPTY, 0, 0, 1);
  }
  
  public void disconnect() {
    try {
      // Closes the socket directly, so bytes still in the buffer are not sent.
      socket.close();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
  
  public void fireEvent(int flag, Object data) {
    if (listener != null) {
      // Data first and flag second, the order ObjIntConsumer takes.
      listener.accept(data, flag);
    }
  }
  
  public void addHeader(String key, String val) {
    headers.add(new String[] { key, val });
  }
  
  /**
   * Logs the message at FINE level to the java.util.logging logger "SelriVia." plus the category.
   */
  public void log(String msg, String category) {
    java.util.logging.Logger.getLogger("SelriVia." + category).fine(msg);
  }
}
