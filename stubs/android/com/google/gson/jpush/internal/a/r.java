/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that ReflectiveTypeAdapterFactory (the first-commit
 * class in this package) uses, thin and handing on to the real Gson (com.google.gson) wherever real
 * work is needed. The short names are the ones that class refers to. */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * ReflectiveTypeAdapterFactory 建出的 BoundField：通过反射读写字段，字段值交给该字段类型的
 * al（@b 注解给出的，或 gson 按字段类型给出的）。
 */
final class r extends t {
    private final Field field;
    private final boolean isPrimitive;
    private final al<Object> typeAdapter;

    @SuppressWarnings("unchecked")
    r(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize, k context,
      Field field, com.google.gson.jpush.a.a<?> fieldType, boolean isPrimitive) {
        super(name, serialize, deserialize);
        this.field = field;
        this.isPrimitive = isPrimitive;
        this.typeAdapter = ReflectiveTypeAdapterFactory.access$4300(factory, context, field, fieldType);
    }

    @Override
    boolean writeField(Object value) throws IOException, IllegalAccessException {
        // 字段引用对象自己时不写，免得无限递归
        return serialized && field.get(value) != value;
    }

    @Override
    void write(JsonWriter out, Object value) throws IOException, IllegalAccessException {
        typeAdapter.write(out, field.get(value));
    }

    @Override
    void read(JsonReader in, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = typeAdapter.read(in);
        // JSON 里的 null 不覆盖基本类型字段
        if (fieldValue != null || !isPrimitive) {
            field.set(value, fieldValue);
        }
    }
}
