/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush.internal;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

/**
 * Primitives：是否基本类型（int、boolean 等），交给真实 Gson 的 Primitives。
 */
public final class af {
    private af() {
    }

    public static boolean a(Type type) {
        return Primitives.isPrimitive(type);
    }
}
