/*
 * Starts the Spring Boot application after checking that a server port argument was given. Before
 * running, it records the class that called start as the main class for later code to read back.
 */
package com.ai.ipu.springboot.mobile;

import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.basic.util.MainUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class IpuMobileApplication {
    public static void start(String[] args) {
        boolean hasPort = false;
        for (String arg : args) {
            // Matches by substring, so an argument such as --server.port=8080 counts.
            if (arg.contains("--server.port")) {
                hasPort = true;
            }
        }
        if (!hasPort) {
            IpuUtility.error("需要指定[--server.port]参数");
        }

        init();
        SpringApplication.run(IpuMobileApplication.class, args);
    }

    private static void init() {
        // Index 0 is init, 1 is start and 2 is the caller of start, so a main method in class
        // MyApp records MyApp. This holds only while init is called directly from start.
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        if (stackElements != null && stackElements.length > 2) {
            try {
                MainUtil.saveMainClass(Class.forName(stackElements[2].getClassName()));
            }
            catch (ClassNotFoundException e) {
                IpuUtility.error(e);
            }
        }
    }
}
