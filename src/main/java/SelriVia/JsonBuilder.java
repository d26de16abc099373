package SelriVia;

import org.json.JSONObject;

/**
 * Builds a JSON document from values added at paths below its root "/json", e.g. "/json/Name".
 */
public class JsonBuilder {

    private final JSONObject root = new JSONObject();

    /**
     * Puts the value at the path, making the objects on the way.
     */
    public void add(String path, Object value, JsonFormat format) {
        // Each step but the last names an object, made when missing; the last names the value.
        // E.g. "/json/A/B" puts B inside A inside json.
        String[] steps = StringUtils.split(path, false, "/", true);
        JSONObject node = root;
        for (int i = 0; i < steps.length - 1; i++) {
            if (!node.has(steps[i])) {
                node.put(steps[i], new JSONObject());
            }
            // getJSONObject throws when a step already holds a value that is not an object.
            node = node.getJSONObject(steps[i]);
        }
        // JSONObject.NULL keeps the key; put with null would remove it.
        node.put(steps[steps.length - 1], value == null ? JSONObject.NULL : value);
    }

    /**
     * The JSON text of the document at "/json".
     */
    @Override
    public String toString() {
        // An empty object when nothing was added under json.
        return root.optJSONObject("json", new JSONObject()).toString();
    }
}
