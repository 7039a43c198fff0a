/*
 * Converts list and JsonObject columns to and from JSON text with one shared Gson, through two
 * private helpers: toJson for every write and toList for every list read, so all list types behave
 * the same on null.
 */
package no.nordicsemi.android.meshprovisioner.utils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime;
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions;
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint;

/**
 * Room type converters: lists and JSON objects are stored as JSON text. A null value is stored as
 * NULL, and a NULL list column is read back as an empty list.
 */
public class MeshTypeConverters {
    /**
     * Shared by every converter; the element classes' field names become the JSON keys.
     */
    private final Gson gson = new Gson();

    private String toJson(Object value) {
        return value == null ? null : gson.toJson(value);
    }

    /**
     * JSON text null, which Gson parses to null, also ends as a new empty ArrayList, so readers
     * never get a null list. Example: [{"time":5,"value":10}] through fromJsonToThythmPoint gives
     * one ThythmPoint with time 5 and value 10.
     */
    private <T> List<T> toList(String json, Type type) {
        List<T> list = json == null ? null : gson.<List<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    @TypeConverter
    public String sceneLightElementListToJson(List<SceneLightElement> list) {
        return toJson(list);
    }

    @TypeConverter
    public List<SceneLightElement> fromJsonToSceneLightElement(String json) {
        // The anonymous TypeToken keeps the element type at runtime; with a raw List, Gson would
        // build maps instead of SceneLightElement objects.
        return toList(json, new TypeToken<List<SceneLightElement>>() {
        }.getType());
    }

    @TypeConverter
    public String sceneTimeListToJson(List<SceneTime> list) {
        return toJson(list);
    }

    @TypeConverter
    public List<SceneTime> fromJsonToSceneTime(String json) {
        return toList(json, new TypeToken<List<SceneTime>>() {
        }.getType());
    }

    @TypeConverter
    public String listSigSubscriptToJson(List<SigSubscriptions> list) {
        return toJson(list);
    }

    @TypeConverter
    public List<SigSubscriptions> fromJsonToSigSubscriptions(String json) {
        return toList(json, new TypeToken<List<SigSubscriptions>>() {
        }.getType());
    }

    @TypeConverter
    public String thythmPointListToJson(List<ThythmPoint> list) {
        return toJson(list);
    }

    @TypeConverter
    public List<ThythmPoint> fromJsonToThythmPoint(String json) {
        return toList(json, new TypeToken<List<ThythmPoint>>() {
        }.getType());
    }

    @TypeConverter
    public String jsonObjectToJson(JsonObject jsonObject) {
        return toJson(jsonObject);
    }

    @TypeConverter
    public JsonObject fromJsonToJsonObject(String json) {
        // Unlike the list readers, NULL comes back here as null, not as an empty object.
        return json == null ? null : gson.fromJson(json, JsonObject.class);
    }
}
