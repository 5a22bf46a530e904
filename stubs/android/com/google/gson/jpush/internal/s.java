/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush.internal;

import com.google.gson.internal.Excluder;

import java.lang.reflect.Field;

/**
 * Excluder：哪些类和字段不参与读写（static、transient、合成字段，匿名类和局部类），
 * 交给真实 Gson 的默认 Excluder。
 */
public final class s {
    private final Excluder excluder = Excluder.DEFAULT;

    public boolean a(Class<?> type, boolean serialize) {
        return excluder.excludeClass(type, serialize);
    }

    public boolean a(Field field, boolean serialize) {
        return excluder.excludeField(field, serialize);
    }
}
