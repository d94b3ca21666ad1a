package com.ai.ipu.basic.util;

/**
 * Stand-in for the framework's IpuUtility: only the error members that this library calls.
 */
public class IpuUtility {
    public static void error(String message) {
        throw new RuntimeException(message);
    }

    public static void error(Throwable e) {
        throw new RuntimeException(e);
    }
}
