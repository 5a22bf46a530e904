/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush;

import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

/**
 * TypeAdapter：把一个类型的值写成 JSON、从 JSON 读回（用真实 Gson 的 JsonWriter/JsonReader）。
 */
public abstract class al<T> {
    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in) throws IOException;

    public final String toJson(T value) {
        StringWriter stringWriter = new StringWriter();
        try {
            write(new JsonWriter(stringWriter), value);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return stringWriter.toString();
    }

    public final T fromJson(String json) throws IOException {
        return read(new JsonReader(new StringReader(json)));
    }
}
