// Stand-in for the Gigya Android SDK 3.x (not served): only what the older version calls.
// A GSObject is a JSON object, kept here in an org.json.JSONObject; it is Serializable, as the
// SDK's, through its JSON text.
package com.gigya.socialize;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSObject implements Serializable {

    transient JSONObject json;

    public GSObject() {
        json = new JSONObject();
    }

    public GSObject(String json) throws Exception {
        this.json = new JSONObject(json);
    }

    GSObject(JSONObject json) {
        this.json = json;
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void put(String key, boolean value) {
        putValue(key, value);
    }

    public void put(String key, int value) {
        putValue(key, value);
    }

    public void put(String key, GSObject value) {
        putValue(key, value == null ? null : value.json);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(json.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            json = new JSONObject((String) in.readObject());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void putValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void remove(String key) {
        json.remove(key);
    }

    public String getString(String key, String defaultValue) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : defaultValue;
    }

    public int getInt(String key) throws Exception {
        return json.getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }

    public GSObject getObject(String key, GSObject defaultValue) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? defaultValue : new GSObject(value);
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        JSONArray value = json.optJSONArray(key);
        return value == null ? defaultValue : new GSArray(value);
    }

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
