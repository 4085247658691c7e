package com.us.cloudserver;

import java.util.HashMap;

/**
 * Maps server type names to Java class names and back. A name that is not in the map is taken as
 * the Java class name itself.
 */
public class ObjectClassMap {
    private static final HashMap<String, String> classNames = new HashMap<>();
    private static final HashMap<String, String> typeNames = new HashMap<>();

    public static synchronized void put(String typeName, String className) {
        classNames.put(typeName, className);
        typeNames.put(className, typeName);
    }

    public static synchronized Class<?> getJavaClass(String typeName) throws ClassNotFoundException {
        String className = classNames.get(typeName);
        return Class.forName(className == null ? typeName : className);
    }

    public static synchronized String getTypeName(Class<?> c) {
        String typeName = typeNames.get(c.getName());
        return typeName == null ? c.getName() : typeName;
    }
}
