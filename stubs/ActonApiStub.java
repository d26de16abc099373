package SelriVia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Act-On REST API (https://api.actonsoftware.com/api/1/...), which can't be had
 * here: a small server on the JDK's HttpServer on localhost, on a free port, holding in memory the
 * lists, segments and records a test puts into it, and answering from them the calls the sources
 * send, paged by offset and count. The driver reaches it through the system property acton.url set
 * to getUrl(). Answers: GET list (lists and segments), GET list/{id} (a list's records).
 */
public class ActonApiStub
{
  /**
   * A list, or a segment of its source list (no headers or records of its own).
   */
  private static class StubList
  {
    String id;
    String sourceId;
    String name;
    String emailHeader;
    List<String> headers;
    List<String[]> records = new ArrayList<String[]>();
  }

  private final Map<String, StubList> lists = new LinkedHashMap<String, StubList>();
  private final HttpServer server;
  private int contacts;

  public ActonApiStub() throws IOException
  {
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/api/1/", this::handle);
    server.start();
  }

  /**
   * What replaces https://api.actonsoftware.com in the driver's URLs.
   */
  public String getUrl()
  {
    return "http://localhost:" + server.getAddress().getPort();
  }

  public void stop()
  {
    server.stop(0);
  }

  public synchronized void addList(String id, String name, String emailHeader, String... headers)
  {
    StubList list = new StubList();
    list.id = id;
    list.sourceId = id;
    list.name = name;
    list.emailHeader = emailHeader;
    list.headers = Arrays.asList(headers);
    lists.put(id, list);
  }

  public synchronized void addSegment(String id, String sourceId, String name)
  {
    StubList segment = new StubList();
    segment.id = id;
    segment.sourceId = sourceId;
    segment.name = name;
    lists.put(id, segment);
  }

  /**
   * Adds a record with the values of the list's headers, in order; returns its new contact id.
   */
  public synchronized String addRecord(String listId, String... values)
  {
    String now = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    String[] record = new String[values.length + 3];
    record[0] = listId + ":" + (++contacts);
    System.arraycopy(values, 0, record, 1, values.length);
    record[values.length + 1] = now;
    record[values.length + 2] = now;
    lists.get(listId).records.add(record);
    return record[0];
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    int status = 200;
    Object answer;
    try {
      String[] path = exchange.getRequestURI().getPath().substring("/api/1/".length()).split("/");
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      boolean get = exchange.getRequestMethod().equals("GET");
      synchronized (this) {
        if (get && path.length == 1 && path[0].equals("list")) {
          answer = lists(query);
        } else if (get && path.length == 2 && path[0].equals("list") && lists.containsKey(path[1])
          && lists.get(path[1]).headers != null) {
          answer = records(lists.get(path[1]), query);
        } else {
          status = 404;
          answer = new JSONObject().put("message", "Not found: " + exchange.getRequestURI());
        }
      }
    } catch (RuntimeException e) {
      status = 500;
      answer = new JSONObject().put("message", String.valueOf(e));
    }
    byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private JSONObject lists(Map<String, String> query)
  {
    List<StubList> all = new ArrayList<StubList>(lists.values());
    JSONArray result = new JSONArray();
    for (StubList list : page(all, query)) {
      result.put(new JSONObject().put("id", list.id).put("sourceId", list.sourceId).put("name", list.name));
    }
    return paged(result, all.size(), query).put("result", result);
  }

  private JSONObject records(StubList list, Map<String, String> query)
  {
    boolean dates = "true".equals(query.get("datequalifiers"));
    List<String> headers = new ArrayList<String>(list.headers);
    headers.add(0, "_contact_id_");
    if (dates) {
      headers.addAll(Arrays.asList("__created_date", "__modified_date"));
    }
    JSONArray data = new JSONArray();
    for (String[] record : page(list.records, query)) {
      data.put(new JSONArray(Arrays.asList(record).subList(0, headers.size())));
    }
    return paged(data, list.records.size(), query).put("data", data).put("headers", headers)
      .put("listid", list.id).put("emailcolumn", headers.indexOf(list.emailHeader));
  }

  private static <T> List<T> page(List<T> all, Map<String, String> query)
  {
    int offset = Math.min(all.size(), Integer.parseInt(query.getOrDefault("offset", "0")));
    int count = Integer.parseInt(query.getOrDefault("count", "1000"));
    return all.subList(offset, Math.min(all.size(), offset + count));
  }

  private static JSONObject paged(JSONArray page, int total, Map<String, String> query)
  {
    return new JSONObject().put("count", page.length()).put("totalCount", total)
      .put("offset", Integer.parseInt(query.getOrDefault("offset", "0")));
  }

  private static Map<String, String> query(String rawQuery)
  {
    Map<String, String> query = new HashMap<String, String>();
    for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
      String[] nameValue = pair.split("=", 2);
      query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
    }
    return query;
  }
}
