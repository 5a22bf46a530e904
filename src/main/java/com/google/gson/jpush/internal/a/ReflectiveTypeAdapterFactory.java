/*
 * For a requested type token, collects the type's fields by reflection and returns them, together
 * with a constructor from constructorConstructor, wrapped in an s. It walks the class and each
 * superclass up to Object and keeps the fields the excluder lets through for serialization or
 * deserialization. Each kept field's generic type is resolved against the requested type, and one
 * entry per name is recorded in a LinkedHashMap. Names come from annotation c when it is present,
 * otherwise from the naming policy, and a name bound twice aborts with an
 * IllegalArgumentException. access$4300 picks what a field is bound with, preferring what
 * annotation b yields.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements com.google.gson.jpush.am {
    private static final String decodedString;
    final com.google.gson.jpush.internal.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;
    private final com.google.gson.jpush.internal.s excluder;

    static {
        char[] toCharArray = "".toCharArray();
        int length = toCharArray.length;
        int i = 0;
        // XOR every character with a repeating five-value key
        while (length > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 86;
                    break;
            }
            toCharArray[i] = (char) (key ^ toCharArray[i]);
            i++;
        }
        decodedString = new String(toCharArray).intern();
    }

    public ReflectiveTypeAdapterFactory(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy, com.google.gson.jpush.internal.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * A field carrying annotation b uses the result of g.a when that is non-null; otherwise, or
     * when the annotation is absent, it falls back to context.a for the field's type token.
     */
    static com.google.gson.jpush.al access$4300(ReflectiveTypeAdapterFactory factory, com.google.gson.jpush.k context, Field field, com.google.gson.jpush.a.a fieldTypeToken) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            com.google.gson.jpush.al adapter = g.a(factory.constructorConstructor, context, fieldTypeToken, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(fieldTypeToken);
    }

    /**
     * Returns annotation c's a() first, then every entry of b() in order; without the annotation
     * the list holds only the naming policy's name, and only the first name is later bound for
     * serialization.
     */
    private List<String> getFieldNames(Field field) {
        com.google.gson.jpush.j namingPolicy = this.fieldNamingPolicy;
        com.google.gson.jpush.annotations.c annotation = (com.google.gson.jpush.annotations.c) field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> linkedList = new LinkedList<>();
        if (annotation == null) {
            linkedList.add(namingPolicy.a(field));
        } else {
            linkedList.add(annotation.a());
            for (String add : annotation.b()) {
                linkedList.add(add);
            }
        }
        return linkedList;
    }

    private Map<String, t> getBoundFields(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<?> typeToken, Class<?> raw) {
        Map<String, t> linkedHashMap = new LinkedHashMap();
        // Interfaces have no instance fields to bind, so they get an empty map.
        if (raw.isInterface()) {
            return linkedHashMap;
        }
        Type declaredType = typeToken.b();
        Class cls2 = raw;
        // Subclass fields are added before superclass fields, and a raw type of Object skips the
        // loop entirely.
        while (cls2 != Object.class) {
            for (Field field : cls2.getDeclaredFields()) {
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                if (serialize || deserialize) {
                    // Needed so private fields can be read and written later.
                    field.setAccessible(true);
                    Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), cls2, field.getGenericType());
                    List fieldNames = getFieldNames(field);
                    t previous = null;
                    for (int i = 0; i < fieldNames.size(); i++) {
                        String str = (String) fieldNames.get(i);
                        // Extra names are deserialization-only, so a field is written under a
                        // single name.
                        if (i != 0) {
                            serialize = false;
                        }
                        com.google.gson.jpush.a.a fieldTypeToken = com.google.gson.jpush.a.a.a(fieldType);
                        boolean isPrimitive = com.google.gson.jpush.internal.af.a(fieldTypeToken.a());
                        t boundField = new r(this, str, serialize, deserialize, context, field, fieldTypeToken, isPrimitive);
                        // previous ends up as the first entry that any of this field's names
                        // displaced. For example, a subclass field "id" and a superclass field
                        // "id" collide, so the superclass pass throws; two identical names on one
                        // field collide the same way.
                        t replaced = (t) linkedHashMap.put(str, boundField);
                        if (previous != null) {
                            replaced = previous;
                        }
                        previous = replaced;
                    }
                    if (previous != null) {
                        throw new IllegalArgumentException(new StringBuilder(declaredType + decodedString + previous.g).toString());
                    }
                }
            }
            // Resolves the superclass against the current type, so the superclass fields' type
            // variables resolve to the subclass's actual arguments.
            typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), cls2, cls2.getGenericSuperclass()));
            cls2 = typeToken.a();
        }
        return linkedHashMap;
    }

    /**
     * True when neither excluder check matches the field's type or the field itself, that is, when
     * the field is kept for the given direction.
     */
    private boolean excludeField(Field field, boolean serialize) {
        return (this.excluder.a(field.getType(), serialize) || this.excluder.a(field, serialize)) ? false : true;
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context, com.google.gson.jpush.a.a<T> typeToken) {
        Class rawType = typeToken.a();
        // Primitive types are not assignable to Object, so this returns null for them.
        if (!Object.class.isAssignableFrom(rawType)) {
            return null;
        }
        return new s(this.constructorConstructor.a(typeToken), getBoundFields(context, typeToken, rawType), (byte) 0);
    }
}
