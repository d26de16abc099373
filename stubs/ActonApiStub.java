package SelriVia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the Act-On REST API (https://api.actonsoftware.com/api/1/...), which can't be had
 * here: a small server on the JDK's HttpServer on localhost, on a free port, holding in memory the
 * lists, segments and records a test puts into it, and answering from them the calls the sources
 * send, paged by offset and count. The driver reaches it through the system property acton.url set
 * to getUrl(). Answers: GET list (lists and segments), GET list/{id} (a list's records, only the
 * fields asked for, those created or modified after or before a time), GET
 * list/{listid}/record/{contactid}/facts (a contact's score and activities), and GET of any other
 * endpoint a test puts items under (e.g. campaigns, message, message/{id}/report, image,
 * list/optout): the items that match the filters (createdafter/createdbefore on their timestamp,
 * foldernames on their name, the endpoint's other filters on the field of that name), or {path}/{id} the
 * one item with that id. PUTs: list/{id}/record?email=... (the record with that e-mail, new when
 * there is none) and list/{id}/record/{contactid} take a JSON object of the record's fields;
 * list/optout (email), header/{id}, footer/{id} (its fields) and header, footer (a new item's
 * fields, given a new id) a form body. They answer the status
 * of the write.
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

  /**
   * An activity of a contact, scored or not.
   */
  private static class StubActivity
  {
    String id;
    String verb;
    String what;
    Integer score;
  }

  /**
   * The query parameters the API filters an endpoint's items by, each on the item's field of that
   * name (beside createdafter, createdbefore and foldernames); it ignores any other.
   */
  private static final Map<String, List<String>> FILTERS = Map.of("message", List.of("type"), "program", List.of("type"),
    "account/senders", List.of("name"), "subscription/optout", List.of("category"),
    "message/report", List.of("period"));

  private final Map<String, StubList> lists = new LinkedHashMap<String, StubList>();
  private final Map<String, List<StubActivity>> activities = new HashMap<String, List<StubActivity>>();
  private final Map<String, List<JSONObject>> items = new HashMap<String, List<JSONObject>>();
  private final Map<String, String> wrappers = new HashMap<String, String>();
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

  /**
   * Adds an activity of the contact; score is null for an activity that scores nothing.
   */
  public synchronized void addActivity(String contactId, String id, String verb, String what, Integer score)
  {
    StubActivity activity = new StubActivity();
    activity.id = id;
    activity.verb = verb;
    activity.what = what;
    activity.score = score;
    activities.computeIfAbsent(contactId, c -> new ArrayList<StubActivity>()).add(activity);
  }

  /**
   * Adds an item with the given fields (name, value, ...) to the endpoint, which answers its items
   * as an array under the wrapper key (a bare array for "").
   */
  public synchronized void addItem(String path, String wrapper, String... fields)
  {
    JSONObject item = new JSONObject();
    for (int i = 0; i < fields.length; i += 2) {
      item.put(fields[i], fields[i + 1]);
    }
    items.computeIfAbsent(path, p -> new ArrayList<JSONObject>()).add(item);
    wrappers.put(path, wrapper);
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    int status = 200;
    Object answer;
    try {
      String[] path = exchange.getRequestURI().getPath().substring("/api/1/".length()).split("/");
      Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
      boolean get = exchange.getRequestMethod().equals("GET");
      boolean put = exchange.getRequestMethod().equals("PUT");
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      synchronized (this) {
        if (get && path.length == 1 && path[0].equals("list")) {
          answer = lists(query);
        } else if (get && path.length == 2 && path[0].equals("list") && lists.containsKey(path[1])
          && lists.get(path[1]).headers != null) {
          answer = records(lists.get(path[1]), query);
        } else if (get && path.length == 5 && path[4].equals("facts") && lists.containsKey(path[1])
          && lists.get(path[1]).records.stream().anyMatch(r -> r[0].equals(path[3]))) {
          answer = facts(activities.getOrDefault(path[3], new ArrayList<StubActivity>()));
        } else if (get && items.containsKey(String.join("/", path))) {
          answer = items(String.join("/", path), query);
        } else if (get && item(path) != null) {
          answer = item(path);
        } else if (put && path.length == 3 && path[0].equals("list") && path[2].equals("record") && lists.containsKey(path[1])) {
          answer = putRecord(lists.get(path[1]), null, query.get("email"), new JSONObject(body));
        } else if (put && path.length == 4 && path[2].equals("record") && lists.containsKey(path[1])
          && record(lists.get(path[1]), 0, path[3]) != null) {
          answer = putRecord(lists.get(path[1]), path[3], null, new JSONObject(body));
        } else if (put && String.join("/", path).equals("list/optout")) {
          addItem("list/optout", "result", "email", query(body).get("email"), "timestamp", String.valueOf(System.currentTimeMillis()));
          answer = new JSONObject().put("status", "success");
        } else if (put && path.length == 1 && (path[0].equals("header") || path[0].equals("footer"))) {
          String id = UUID.randomUUID().toString();
          addItem(path[0], wrappers.getOrDefault(path[0], "result"), "id", id);
          query(body).forEach(item(new String[] { path[0], id })::put);
          answer = new JSONObject().put("status", "success").put("id", id);
        } else if (put && path.length == 2 && (path[0].equals("header") || path[0].equals("footer")) && item(path) != null) {
          query(body).forEach(item(path)::put);
          answer = new JSONObject().put("status", "success").put("id", path[1]);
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
    List<String> fields = query.containsKey("fields") ? Arrays.asList(query.get("fields").split(";")) : headers;
    List<String[]> matching = new ArrayList<String[]>();
    for (String[] record : list.records) {
      long created = millis(record[record.length - 2]);
      long modified = millis(record[record.length - 1]);
      if (created > bound(query, "createdafter", Long.MIN_VALUE) && created < bound(query, "createdbefore", Long.MAX_VALUE)
        && modified > bound(query, "modafter", Long.MIN_VALUE) && modified < bound(query, "modbefore", Long.MAX_VALUE)) {
        matching.add(record);
      }
    }
    headers.retainAll(fields);
    JSONArray data = new JSONArray();
    for (String[] record : page(matching, query)) {
      JSONArray values = new JSONArray();
      for (String header : headers) {
        values.put(header.equals("__created_date") ? record[record.length - 2] : header.equals("__modified_date")
          ? record[record.length - 1] : header.equals("_contact_id_") ? record[0] : record[list.headers.indexOf(header) + 1]);
      }
      data.put(values);
    }
    return paged(data, matching.size(), query).put("data", data).put("headers", headers)
      .put("listid", list.id).put("emailcolumn", headers.indexOf(list.emailHeader));
  }

  /**
   * The list's record whose value at the index (0 the contact id) is the given one, or null.
   */
  private static String[] record(StubList list, int index, String value)
  {
    return list.records.stream().filter(r -> value.equalsIgnoreCase(r[index])).findFirst().orElse(null);
  }

  /**
   * Writes the JSON fields, each named as one of the list's headers, into the record with the
   * contact id, or else with the e-mail (added when there is none); answers the status and the
   * record's contact id.
   */
  private JSONObject putRecord(StubList list, String contactId, String email, JSONObject fields)
  {
    for (String name : fields.keySet()) {
      if (!list.headers.contains(name)) {
        throw new IllegalArgumentException("Unknown field: " + name);
      }
    }
    int emailIndex = list.headers.indexOf(list.emailHeader) + 1;
    String[] record = contactId != null ? record(list, 0, contactId) : record(list, emailIndex, email);
    if (record == null) {
      String[] values = new String[list.headers.size()];
      values[emailIndex - 1] = email;
      addRecord(list.id, values);
      record = list.records.get(list.records.size() - 1);
    }
    for (String name : fields.keySet()) {
      record[list.headers.indexOf(name) + 1] = fields.optString(name, null);
    }
    record[record.length - 1] = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    return new JSONObject().put("status", "success").put("contact_id", record[0]);
  }

  /**
   * A contact's facts: its score and scored activities, and all its activities.
   */
  private static JSONObject facts(List<StubActivity> all)
  {
    JSONArray scored = new JSONArray();
    JSONArray list = new JSONArray();
    int score = 0;
    for (StubActivity activity : all) {
      if (activity.score != null) {
        score += activity.score;
        scored.put(new JSONObject().put("id", activity.id).put("score", activity.score).put("action", "scored"));
      }
      list.put(new JSONObject().put("id", activity.id).put("verb", activity.verb).put("what", activity.what));
    }
    return new JSONObject().put("activity", new JSONObject().put("score", score).put("ScoreDetails", scored))
      .put("activitylist", list);
  }

  private Object items(String path, Map<String, String> query)
  {
    List<JSONObject> matching = new ArrayList<JSONObject>();
    for (JSONObject item : items.get(path)) {
      boolean match = true;
      for (Map.Entry<String, String> filter : query.entrySet()) {
        String name = filter.getKey();
        if (name.equals("createdafter") || name.equals("createdbefore")) {
          long time = Long.parseLong(item.optString("timestamp", "0"));
          match &= name.equals("createdafter") ? time > Long.parseLong(filter.getValue()) : time < Long.parseLong(filter.getValue());
        } else if (name.equals("foldernames")) {
          match &= Arrays.asList(filter.getValue().split(";")).contains(item.optString("name"));
        } else if (FILTERS.getOrDefault(path, List.of()).contains(name)) {
          match &= filter.getValue().equalsIgnoreCase(item.optString(name, null));
        }
      }
      if (match) {
        matching.add(item);
      }
    }
    JSONArray page = new JSONArray(page(matching, query));
    String wrapper = wrappers.get(path);
    return wrapper.isEmpty() ? page : paged(page, matching.size(), query).put(wrapper, page);
  }

  /**
   * The item of {path}/{id}, or null.
   */
  private JSONObject item(String[] path)
  {
    String id = path[path.length - 1];
    return items.getOrDefault(String.join("/", Arrays.copyOf(path, path.length - 1)), new ArrayList<JSONObject>())
      .stream().filter(i -> id.equalsIgnoreCase(i.optString("id"))).findFirst().orElse(null);
  }

  private static long millis(String dateTime)
  {
    return LocalDateTime.parse(dateTime.replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli();
  }

  private static long bound(Map<String, String> query, String name, long none)
  {
    return query.containsKey(name) ? Long.parseLong(query.get(name)) : none;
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
