/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

/**
 * $Gson$Types：在 context 类型里解析 toResolve 中的类型变量，交给真实 Gson 的 $Gson$Types.resolve。
 */
public final class b {
    private b() {
    }

    public static Type a(Type context, Class<?> contextRawType, Type toResolve) {
        return com.google.gson.internal.$Gson$Types.resolve(context, contextRawType, toResolve);
    }
}
