/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that ReflectiveTypeAdapterFactory (the first-commit
 * class in this package) uses, thin and handing on to the real Gson (com.google.gson) wherever real
 * work is needed. The short names are the ones that class refers to. */
package com.google.gson.jpush.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.jpush.al;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

/**
 * ReflectiveTypeAdapterFactory 给出的 TypeAdapter：把对象写成 {"名字": 值, ...}，读时用
 * constructor 建实例，再按名字填字段（不认识的名字跳过）。
 */
final class s<T> extends al<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, t> boundFields;

    /** 第三个参数不带任何信息（调用方固定传 0） */
    s(ObjectConstructor<T> constructor, Map<String, t> boundFields, byte unused) {
        this.constructor = constructor;
        this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        T instance = constructor.construct();
        try {
            in.beginObject();
            while (in.hasNext()) {
                t field = boundFields.get(in.nextName());
                if (field == null || !field.deserialized) {
                    in.skipValue();
                } else {
                    field.read(in, instance);
                }
            }
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        in.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        try {
            for (t field : boundFields.values()) {
                if (field.writeField(value)) {
                    out.name(field.g);
                    field.write(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        out.endObject();
    }
}
