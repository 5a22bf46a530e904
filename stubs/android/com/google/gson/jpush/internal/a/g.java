/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that ReflectiveTypeAdapterFactory (the first-commit
 * class in this package) uses, thin and handing on to the real Gson (com.google.gson) wherever real
 * work is needed. The short names are the ones that class refers to. */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;

/**
 * JsonAdapterAnnotationTypeAdapterFactory：按字段上的 @b（JsonAdapter）注解给出 al。
 */
final class g {
    private g() {
    }

    /**
     * 用 constructorConstructor 建出注解给出的类的实例：是 al 就直接用，是 am 就让它为 type 建 al。
     */
    static al<?> a(com.google.gson.jpush.internal.f constructorConstructor, k gson,
                   com.google.gson.jpush.a.a<?> type, com.google.gson.jpush.annotations.b annotation) {
        Class<?> value = annotation.a();
        Object instance = constructorConstructor.a(com.google.gson.jpush.a.a.a(value)).construct();
        if (instance instanceof al) {
            return (al<?>) instance;
        }
        if (instance instanceof am) {
            return ((am) instance).a(gson, type);
        }
        throw new IllegalArgumentException("@b value must be an al or an am: " + value.getName());
    }
}
