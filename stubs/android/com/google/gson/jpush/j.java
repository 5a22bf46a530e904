/* Stand-in for the private copy of Gson inside the JPush push SDK (com.google.gson.jpush), not served
 * by any registry here. Only the types and members that internal.a.ReflectiveTypeAdapterFactory uses,
 * thin and handing on to the real Gson (com.google.gson) wherever real work is needed. The short
 * names are the ones that class refers to; each file says which Gson type it stands for. */
package com.google.gson.jpush;

import java.lang.reflect.Field;

/**
 * FieldNamingStrategy：一个字段在 JSON 里的名字。
 */
public interface j {
    String a(Field field);
}
