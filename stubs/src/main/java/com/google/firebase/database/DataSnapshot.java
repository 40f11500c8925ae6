/*
 * Stand-in for the Firebase Realtime Database SDK (not served by any registry): an immutable
 * view of one database node, following Firebase's rules: children are ordered with integer-like
 * keys first (numerically), then the other keys in String order; whole numbers are Long, other
 * numbers Double; null values and empty objects do not exist (a missing child has a null value);
 * JSON arrays are stored as objects keyed "0", "1", ...; getValue(Class) maps the node onto the
 * class's fields by name through Gson, leaving out fields marked @Exclude.
 */
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String key1, String key2) {
            Integer int1 = asIntegerKey(key1);
            Integer int2 = asIntegerKey(key2);
            if (int1 != null && int2 != null)
                return int1.compareTo(int2);
            if (int1 != null)
                return -1;
            if (int2 != null)
                return 1;
            return key1.compareTo(key2);
        }
    };

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private final String key;
    // null, Boolean, Long, Double, String, or a Map<String, Object> ordered by KEY_ORDER
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The node as Boolean, Long, Double, String or an ordered Map<String, Object> (a copy), or
     * null when the node does not exist.
     */
    public Object getValue() {
        return copy(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    /**
     * The node at a relative path such as "a" or "a/b"; a missing node has a null value.
     */
    public DataSnapshot child(String path) {
        Object node = value;
        String childKey = key;
        for (String segment : path.split("/")) {
            if (segment.isEmpty())
                continue;
            childKey = segment;
            node = (node instanceof Map) ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(childKey, node);
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }

    /**
     * Converts parsed JSON to the node representation described above.
     */
    static Object valueOf(JsonElement json) {
        if (json == null || json.isJsonNull())
            return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean())
                return primitive.getAsBoolean();
            if (primitive.isString())
                return primitive.getAsString();
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException notWhole) {
                return number.doubleValue();
            }
        }
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++)
                putChild(children, String.valueOf(i), valueOf(array.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                putChild(children, entry.getKey(), valueOf(entry.getValue()));
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String childKey, Object childValue) {
        if (childValue != null)
            children.put(childKey, childValue);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map))
            return node;
        Map<String, Object> children = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet())
            children.put((String) entry.getKey(), copy(entry.getValue()));
        return children;
    }

    private static Integer asIntegerKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0"))
            return null;
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException tooLarge) {
            return null;
        }
    }
}
