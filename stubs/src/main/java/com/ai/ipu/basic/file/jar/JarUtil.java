package com.ai.ipu.basic.file.jar;

/**
 * Stand-in for the framework's JarUtil: where a class file is loaded from.
 */
public class JarUtil {
    /**
     * The path of the class file, holding ".jar!" when it comes from inside a jar.
     */
    public static String getJarPath(Class<?> clazz) {
        return clazz.getResource("/" + clazz.getName().replace('.', '/') + ".class").getPath();
    }

    /**
     * The file name of the outermost jar in that path, such as app.jar.
     */
    public static String getJarName(Class<?> clazz) {
        String path = getJarPath(clazz);
        path = path.substring(0, path.indexOf(".jar!") + ".jar".length());
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
