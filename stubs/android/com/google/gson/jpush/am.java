/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush;

/**
 * TypeAdapterFactory：为一个类型创建 al（TypeAdapter），不处理该类型时返回 null。
 */
public interface am {
    <T> al<T> a(k gson, com.google.gson.jpush.a.a<T> type);
}
