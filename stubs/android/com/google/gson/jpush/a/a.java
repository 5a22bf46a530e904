/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush.a;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * TypeToken：一个（可能带泛型的）类型，包着真实 Gson 的 TypeToken。
 */
public class a<T> {
    private final TypeToken<T> token;

    private a(TypeToken<T> token) {
        this.token = token;
    }

    /** 原始类型（getRawType） */
    public final Class<? super T> a() {
        return token.getRawType();
    }

    /** 完整类型（getType） */
    public final Type b() {
        return token.getType();
    }

    public static a<?> a(Type type) {
        return new a<>(TypeToken.get(type));
    }

    public static <T> a<T> a(Class<T> type) {
        return new a<>(TypeToken.get(type));
    }
}
