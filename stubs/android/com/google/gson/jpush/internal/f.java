/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush.internal;

import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;

/**
 * ConstructorConstructor：为一个类型给出创建实例的 ObjectConstructor，交给真实 Gson 的
 * ConstructorConstructor（无参构造器、集合类型，或不经构造器分配）。
 */
public final class f {
    private final ConstructorConstructor constructorConstructor = new ConstructorConstructor(
            Collections.<Type, InstanceCreator<?>>emptyMap(), true,
            Collections.<ReflectionAccessFilter>emptyList());

    @SuppressWarnings("unchecked")
    public <T> ObjectConstructor<T> a(com.google.gson.jpush.a.a<T> type) {
        return constructorConstructor.get((TypeToken<T>) TypeToken.get(type.b()));
    }
}
