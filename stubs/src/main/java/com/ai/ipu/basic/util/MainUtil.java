package com.ai.ipu.basic.util;

/**
 * Stand-in for the framework's MainUtil: holds the class that called the start.
 */
public class MainUtil {
    private static Class<?> mainClass;

    public static void saveMainClass(Class<?> clazz) {
        mainClass = clazz;
    }

    public static Class<?> takeMainClass() {
        return mainClass;
    }
}
