package com.ai.ipu.example;

import com.ai.ipu.springboot.mobile.IpuMobileApplication;

/**
 * A caller of the library: its main only starts it.
 */
public class ExampleApplication {
    public static void main(String[] args) {
        IpuMobileApplication.start(args);
    }
}
