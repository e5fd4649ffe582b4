/*
 * Shape of the server's JSON reply. The fields have no setters, so they are filled only by
 * reflective deserialization such as Gson's. genRequestJsonObject starts an empty object for
 * building a request.
 */
package com.brirator.framework.utils.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The JSON the game's server answers with: whether the request succeeded, and its data.
 */
public class JsonModel {
    private boolean success;
    private JsonElement data;

    public static JsonObject genRequestJsonObject() {
        return new JsonObject();
    }

    public boolean isSuccess() {
        return success;
    }

    public JsonObject getDataAsJsonObject() {
        // Needs data to be a JSON object. If the reply has no data field, data stays null and this
        // call throws.
        return data.getAsJsonObject();
    }
}
