// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
// A GSArray is a JSON array, kept here in an org.json.JSONArray.
package com.gigya.socialize;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSArray {

    private final JSONArray json;

    public GSArray() {
        this(new JSONArray());
    }

    GSArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public GSObject getObject(int index) {
        JSONObject value = json.optJSONObject(index);
        return value == null ? null : new GSObject(value);
    }
}
