/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that ReflectiveTypeAdapterFactory (the first-commit
 * class in this package) uses, thin and handing on to the real Gson (com.google.gson) wherever real
 * work is needed. The short names are the ones that class refers to. */
package com.google.gson.jpush.internal.a;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * BoundField：对象的一个字段和它在 JSON 里的名字 g。
 */
abstract class t {
    /** JSON 里的名字 */
    final String g;
    final boolean serialized;
    final boolean deserialized;

    t(String name, boolean serialized, boolean deserialized) {
        this.g = name;
        this.serialized = serialized;
        this.deserialized = deserialized;
    }

    /** 这个字段要不要写出 */
    abstract boolean writeField(Object value) throws IOException, IllegalAccessException;

    /** 把 value 里这个字段的值写到 out */
    abstract void write(JsonWriter out, Object value) throws IOException, IllegalAccessException;

    /** 从 in 读一个值，存进 value 的这个字段 */
    abstract void read(JsonReader in, Object value) throws IOException, IllegalAccessException;
}
