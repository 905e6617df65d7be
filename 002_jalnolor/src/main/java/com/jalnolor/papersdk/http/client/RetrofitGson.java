/*
 * Builds a Gson whose Integer, Double, Long and String adapters accept placeholder text in JSON.
 * The number adapters turn the texts "", "null" and "(null)" into zero. The String adapter turns
 * "null" and "(null)" into "0". Any other value is parsed normally, and a malformed number is
 * rethrown as JsonSyntaxException. Serializing wraps the value unchanged in a JsonPrimitive, so a
 * written 0 stays 0 and is not turned back into a placeholder.
 */
package com.jalnolor.papersdk.http.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class RetrofitGson {

    public static Gson buildGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Each adapter is registered for both the boxed and the primitive type, because Gson
        // matches adapters by exact type and a field declared int would otherwise skip the zero
        // default.
        gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter()).
                registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .registerTypeAdapter(String.class, new StringDefault0Adapter());
        return gsonBuilder.create();
    }

    public static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

        /**
         * The private constructor lets only RetrofitGson create these adapters.
         */
        private IntegerDefault0Adapter() {
        }

        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // If the element has no string form, for example an object, the exception is
                // swallowed so that the element still goes on to getAsInt.
                if (json.getAsString().equals("") || json.getAsString().equals("null") || json.getAsString().equals("(null)")) {
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                // A value such as "42" or 42 gives 42, while "abc" throws NumberFormatException,
                // which is wrapped as JsonSyntaxException.
                return json.getAsInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

        private DoubleDefault0Adapter() {
        }

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Works the same way as the Integer adapter, so "(null)" gives 0.0 and "3.5" gives
                // 3.5.
                if (json.getAsString().equals("") || json.getAsString().equals("null") || json.getAsString().equals("(null)")) {
                    return 0.0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

        private LongDefault0Adapter() {
        }

        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Works the same way as the Integer adapter, so "" gives 0L.
                if (json.getAsString().equals("") || json.getAsString().equals("null") || json.getAsString().equals("(null)")) {
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static class StringDefault0Adapter implements JsonSerializer<String>, JsonDeserializer<String> {

        private StringDefault0Adapter() {
        }

        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Unlike the number adapters, an empty string is not replaced: "" is returned as
                // "", while "null" or "(null)" becomes "0".
                if (json.getAsString().equals("null") || json.getAsString().equals("(null)")) {
                    return "0";
                }
            } catch (Exception ignore) {
            }
            try {
                // Any other primitive is returned in its string form, so the JSON number 5 becomes
                // "5".
                return json.getAsString();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext
                context) {
            return new JsonPrimitive(src);
        }
    }
}
