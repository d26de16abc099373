/*
 * Runs HTTP/2 over one HttpConnection, holding the send and receive header tables, the settings it
 * advertises, and a write deadline. start() sends the preface and initial frames and must come
 * before any stream. Each sendHeaders opens a new Http2Stream that becomes the current writer, and
 * writeData, flush, writeFrame and checkTimeout all act on that one stream. Every outgoing byte
 * passes through writeRaw, which refreshes the deadline that checkTimeout polls. Methods that
 * delegate to the connection need it attached; detachConnection nulls it.
 */
package SelriVia;

import java.util.Vector;

class Http2Session
{
  private HttpConnection connection = null;
  
  private HeaderTable sendTable = new HeaderTable();
  
  private HeaderTable receiveTable = new HeaderTable();
  
  private Http2Stream writer = null;
  
  private boolean started = false;
  
  private int nextStreamId = 1;
  
  private int headerTableSize = 4096;
  
  private int enablePush = 0;
  
  private int maxConcurrentStreams = 100;
  
  /**
   * At start, 2097152 bytes (2 MiB) is advertised both in SETTINGS and as the connection
   * WINDOW_UPDATE increment.
   */
  private int initialWindowSize = 2097152;
  
  private int maxHeaderListSize = 65535;
  
  private int maxFrameSize = 16384;
  
  private int windowSize = 32768;
  
  /**
   * Starts at 65535 and is raised by initialWindowSize in start(), giving 2162687 with the
   * defaults.
   */
  public int connectionWindow = 65535;
  
  public int defaultWindow = 65535;
  
  private String address = "";
  
  /**
   * Seconds; zero or less disables the timeout. deadline is in epoch milliseconds, e.g. timeout 30
   * sets deadline to 30000 ms after the most recent write or incoming frame.
   */
  private int timeout = 0;
  
  private long deadline = 0L;
  
  public HeaderTable getSendTable()
  {
    return sendTable;
  }
  
  public HeaderTable getReceiveTable() {
    return receiveTable;
  }
  
  public int getAvailableBytes() {
    return connection.getAvailableBytes();
  }
  
  public int getHeaderTableSize() {
    return headerTableSize; }
  
  public int getEnablePush() {
    return enablePush; }
  
  public int getInitialWindowSize() {
    return initialWindowSize;
  }
  
  public int getMaxHeaderListSize() {
    return maxHeaderListSize; }
  
  public int getMaxFrameSize() {
    return maxFrameSize; }
  
  public String getAddress() {
    return address; }
  
  public int getTimeout() {
    return timeout;
  }
  
  public void setHeaderTableSize(int headerTableSize) {
    this.headerTableSize = headerTableSize;
  }
  
  public void setEnablePush(int enablePush) {
    this.enablePush = enablePush;
  }
  
  public void setMaxConcurrentStreams(int maxConcurrentStreams) {
    this.maxConcurrentStreams = maxConcurrentStreams;
  }
  
  public void setInitialWindowSize(int initialWindowSize) {
    this.initialWindowSize = initialWindowSize;
  }
  
  public void setMaxHeaderListSize(int maxHeaderListSize) {
    this.maxHeaderListSize = maxHeaderListSize;
  }
  
  public void setMaxFrameSize(int maxFrameSize) {
    this.maxFrameSize = maxFrameSize;
  }
  
  public void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }
  
  public void setAddress(String address) {
    this.address = address;
  }
  
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  
  public boolean isStarted() {
    return started;
  }
  
  Http2Session(HttpConnection conn) {
    connection = conn;
    resetState();
  }
  
  public void detachConnection() {
    connection = null;
  }
  
  /**
   * Returns the session to its pre-start state. initialWindowSize, maxFrameSize, defaultWindow,
   * address and timeout are left unchanged, so values set for them survive a reset.
   */
  public void resetState() {
    writer = null;
    sendTable.clear();
    receiveTable.clear();
    headerTableSize = 4096;
    enablePush = 0;
    maxConcurrentStreams = 100;
    maxHeaderListSize = 65535;
    windowSize = 32768;
    started = false;
    nextStreamId = 1;
    connectionWindow = 65535;
  }
  
  // Sends the connection preface, then the initial SETTINGS and WINDOW_UPDATE frames.
  public void start() {
    // The preface must be the first bytes on the connection, ahead of the SETTINGS frame.
    connection.writeText("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
    SettingsFrame settingsFrame = new SettingsFrame();
    settingsFrame.setMaxConcurrentStreams(maxConcurrentStreams);
    settingsFrame.setInitialWindowSize(initialWindowSize);
    write(settingsFrame.serialize());
    logMessage("Send HTTP/2 Frame type is SettingsFrame(" + settingsFrame.getDescription() + ").", "HTTP2");
    
    WindowUpdateFrame windowUpdateFrame = new WindowUpdateFrame();
    windowUpdateFrame.setIncrement(initialWindowSize);
    write(windowUpdateFrame.serialize());
    logMessage("Send HTTP/2 Frame type is WindowUpdateFrame(" + windowUpdateFrame.getDescription() + ").", "HTTP2");
    
    connectionWindow += initialWindowSize;
    started = true;
  }
  
  public void sendHeaders(Vector header, boolean eos) {
    // Replaces any earlier stream, so only the most recently opened one receives later data,
    // frames and timeouts. The first call uses id 1, the next 3.
    writer = new Http2Stream(this);
    writer.setStreamId(nextStreamId);
    writer.sendHeaders(header, eos);
    // streams opened from this side use odd ids
    nextStreamId += 2;
  }
  
  public void writeData(byte[] databytes, int offset, int data_len, boolean eos) {
    if (writer.getChannel() != null)
      writer.writeData(databytes, offset, data_len, eos);
  }
  
  /**
   * A poll: nothing times out unless the caller invokes this, and it then calls the current
   * stream's onTimeout once the deadline has passed.
   */
  public void checkTimeout() {
    if (timeout <= 0) {
      return;
    }
    // Before the first stream there is none to cancel.
    if (writer != null && System.currentTimeMillis() > deadline) {
      writer.onTimeout();
    }
  }
  
  public void flush() {
    if (writer.getChannel() != null) {
      writer.flush();
    }
  }
  
  public void reset()
  {
    resetState();
  }
  
  public void disconnect() {
    connection.disconnect();
  }
  
  public void writeFrame(byte[] data, int len, boolean eos) {
    if (timeout > 0) {
      deadline = (System.currentTimeMillis() + timeout * 1000);
    }
    
    if ((writer != null) && (writer.getChannel() != null)) {
      // Incoming frame bytes are handed to the current stream; before any stream exists they are
      // dropped.
      writer.handleFrame(data, len, eos);
    }
  }
  
  public void write(byte[] data) {
    if (timeout > 0) {
      deadline = (System.currentTimeMillis() + timeout * 1000);
    }
    // The deadline is refreshed here and again in writeRaw; both use the same formula.
    writeRaw(data, 0, data.length, 1);
  }
  
  public void writeRaw(byte[] data, int offset, int length, int flag) {
    if (timeout > 0) {
      deadline = (System.currentTimeMillis() + timeout * 1000);
    }
    
    connection.write(data, offset, length, flag);
  }
  
  public void sendEvent(int flag, Object data) {
    connection.fireEvent(flag, data);
  }
  
  public void addHeader(String key, String val) {
    connection.addHeader(key, val);
  }
  
  public void logMessage(String msg, String category) {
    connection.log(msg, category);
  }
  
  /**
   * The connection the streams write on; null once detached.
   */
  Http2Channel getChannel() {
    return connection;
  }
}
