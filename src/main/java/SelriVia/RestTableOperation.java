package SelriVia;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Runs one call of the REST API for a source, with what the request it is given holds: GETs its
 * "url", or PUTs it with "postdata" as body when "requesttype" is PUT (made with an item, the item's
 * values as a form body), and reads the JSON answer,
 * whose root is "/json". It gives back one row per element at "repeatElementXPath" ("/json" when
 * not set; several paths separated by commas are read in turn), all rows laid out by one set of
 * indexes: the element's fields ("_" for an element that is no object), and each of
 * "elementnames#" with the value at the "elementxpaths#" of the same place (relative to the element
 * when under it or without a leading '/'); with "subrepeatElem", one such row per item of that
 * array of the element, the item under the array's name (one row without it for an empty array).
 * Each row carries the answer's totalCount, count and offset as attributes.
 * The system property acton.url, when set, replaces the API's address in every URL.
 */
public class RestTableOperation implements ActonSourceListener
{
  private static final String API_URL = "https://api.actonsoftware.com";
  private static final HttpClient CLIENT = HttpClient.newHttpClient();

  private Hashtable<String, String> item;

  public RestTableOperation()
  {
  }

  public RestTableOperation(Hashtable<String, String> item)
  {
    this.item = item;
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public void execute(ActonRequest request) throws ProviderException
  {
    if (item != null) {
      // The item's form body replaces any postdata; only values are URL-encoded.
      StringJoiner body = new StringJoiner("&");
      item.forEach((name, value) -> body.add(name + "=" + StringUtils.urlEncode(value)));
      request.set("postdata", body.toString());
    }
    Object answer = send(request);
    // Putting the answer under "json" lets every path start at /json, whether the answer is an
    // object or an array.
    JSONObject root = new JSONObject().put("json", answer);
    String repeat = StringUtils.defaultIfEmpty(request.getValue("repeatElementXPath"), "/json");
    String subRepeat = request.getValue("subrepeatElem");
    List<String> names = request.getList("elementnames#");
    List<String> xpaths = request.getList("elementxpaths#");
    HashMap<String, Integer> indexes = null;
    for (String repeatPath : StringUtils.split(repeat, true, ",", true)) {
      for (Object element : select(root, repeatPath, true)) {
        // e.g. repeat "/json/items" and subrepeatElem "/json/items/tags" give the path "tags",
        // also the item's field name.
        String subPath = subRepeat == null ? null : relative(repeatPath, subRepeat);
        String subName = subPath == null ? null : subPath.substring(subPath.lastIndexOf('/') + 1);
        List<Object> items = subPath == null ? new ArrayList<Object>() : select(element, subPath, true);
        if (items.isEmpty()) {
          // A null item still makes one row for an element with no subrepeatElem, or with an empty
          // or missing array.
          items.add(null);
        }
        for (Object subItem : items) {
          ActonRow row = request.getOutput();
          // The first row's indexes are handed to every later row, so all rows share one layout.
          if (indexes == null) {
            indexes = row.getIndexes();
          } else {
            row.setHeaders(indexes);
          }
          if (element instanceof JSONObject) {
            // Sorted keys add new fields to the indexes in the same order each run; the array's
            // own key is skipped.
            for (String key : new TreeSet<String>(((JSONObject) element).keySet())) {
              if (!key.equals(subName)) {
                row.set(key, toValue(((JSONObject) element).get(key)));
              }
            }
          } else {
            row.set("_", toValue(element));
          }
          if (subItem != null) {
            row.set(subName, toValue(subItem));
          }
          for (int i = 0; i < names.size() && i < xpaths.size(); i++) {
            String path = relative(repeatPath, xpaths.get(i));
            // A path still starting with '/' is read from the root, any other from the element.
            List<Object> found = select(path.startsWith("/") ? root : element, path, false);
            row.set(names.get(i), found.isEmpty() ? null : toValue(found.get(0)));
          }
          for (String attribute : new String[] { "totalCount", "count", "offset" }) {
            // An answer that is no object gives the rows no attributes.
            if (answer instanceof JSONObject) {
              row.setAttribute(attribute, StringUtils.asString(toValue(((JSONObject) answer).opt(attribute))));
            }
          }
          request.commitRow();
        }
      }
    }
  }

  /**
   * The xpath below the repeated element's xpath without that part; any other as it is.
   */
  private static String relative(String repeat, String xpath)
  {
    // e.g. repeat "/json/a" turns "/json/a/b" into "b"; "/json/ab" stays whole, as the '/' must
    // follow.
    return xpath.startsWith(repeat + "/") ? xpath.substring(repeat.length() + 1) : xpath;
  }

  /**
   * The nodes at the path below the node. An array on the way stands for each of its items, and so
   * does one at the end when repeating.
   */
  private static List<Object> select(Object node, String path, boolean repeating)
  {
    List<Object> found = new ArrayList<Object>();
    select(node, StringUtils.split(path, false, "/", true), 0, repeating, found);
    return found;
  }

  private static void select(Object node, String[] steps, int step, boolean repeating, List<Object> found)
  {
    // At the last step an array is spread only when repeating; else it stays whole for toValue.
    if (step == steps.length) {
      if (repeating && node instanceof JSONArray) {
        ((JSONArray) node).forEach(found::add);
      } else {
        found.add(node);
      }
    } else if (node instanceof JSONArray) {
      // An array uses up no step: each item is matched against the same step.
      for (Object item : (JSONArray) node) {
        select(item, steps, step, repeating, found);
      }
    } else if (node instanceof JSONObject && ((JSONObject) node).has(steps[step])) {
      select(((JSONObject) node).get(steps[step]), steps, step + 1, repeating, found);
    }
  }

  /**
   * A JSON value as a row value: an array as a Vector of its items, null as null, else its text.
   */
  private static Object toValue(Object value)
  {
    if (value instanceof JSONArray) {
      Vector<Object> items = new Vector<Object>();
      for (Object item : (JSONArray) value) {
        items.add(toValue(item));
      }
      return items;
    }
    // The library's JSON null becomes Java null, not the text "null".
    return value == null || JSONObject.NULL.equals(value) ? null : value.toString();
  }

  private static Object send(ActonRequest request) throws ServiceException
  {
    String url = request.getValue("url");
    String apiUrl = System.getProperty("acton.url");
    if (!StringUtils.isNullOrEmpty(apiUrl)) {
      url = url.replace(API_URL, apiUrl);
    }
    try {
      HttpRequest.Builder http = HttpRequest.newBuilder(URI.create(url));
      String body = request.getValue("postdata");
      // Any other request type sends a GET, the builder's default, and postdata is then not sent.
      if (StringUtils.equalsIgnoreCase(request.getValue("requesttype"), "PUT")) {
        http.PUT(HttpRequest.BodyPublishers.ofString(StringUtils.defaultIfEmpty(body, "")));
        // A body starting with '{' goes as JSON, any other as a form.
        http.header("Content-Type", StringUtils.startsWith(body, "{") ? "application/json" : "application/x-www-form-urlencoded");
      }
      ConnectionConfig connection = (ConnectionConfig) request.getAttribute("connection");
      if (connection != null && !StringUtils.isNullOrEmpty(connection.getProperty("OAuthAccessToken"))) {
        http.header("Authorization", "Bearer " + connection.getProperty("OAuthAccessToken"));
      }
      HttpResponse<String> response = CLIENT.send(http.build(), HttpResponse.BodyHandlers.ofString());
      if (response.statusCode() >= 400) {
        throw new ServiceException(String.valueOf(response.statusCode()), response.body());
      }
      // An empty body reads as {}, which still yields one row.
      return new JSONTokener(StringUtils.defaultIfEmpty(response.body(), "{}")).nextValue();
    } catch (IOException | JSONException | IllegalArgumentException e) {
      throw new ServiceException(null, StringUtils.getMessage(e));
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new ServiceException(null, StringUtils.getMessage(e));
    }
  }
}
