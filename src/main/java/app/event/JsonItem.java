/*
 * Lets a list of track descriptions be serialized uniformly, each element supplying its own JSON
 * object.
 */
package app.event;

import org.json.JSONObject;

public interface JsonItem {
    JSONObject toJson();
}
