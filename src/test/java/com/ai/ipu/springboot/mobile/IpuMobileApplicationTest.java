/*
 * Starts the application in this JVM on a free port, then reads its pages and data over HTTP, and
 * checks that start stops when the port argument is missing.
 */
package com.ai.ipu.springboot.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.ipu.basic.util.MainUtil;

import java.net.ServerSocket;

import org.junit.Test;
import org.springframework.web.client.RestTemplate;

public class IpuMobileApplicationTest {
    @Test
    public void startServesMobilePagesAndData() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed so the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        IpuMobileApplication.start(new String[] {"--server.port=" + port});
        // start records the class that called it, here this test.
        assertEquals(IpuMobileApplicationTest.class, MainUtil.takeMainClass());

        RestTemplate rest = new RestTemplate();
        String base = "http://localhost:" + port;
        // The root has no path info, so the page shown is "/".
        assertTrue(rest.getForObject(base + "/", String.class).contains("page: /<"));
        assertTrue(rest.getForObject(base + "/mobile/home/index", String.class).contains("page: /home/index<"));
        // Query parameters come back as a JSON object in request order.
        assertEquals("{\"action\":\"query\",\"id\":\"7\"}",
                rest.getForObject(base + "/mobiledata?action=query&id=7", String.class));
    }

    @Test
    public void startWithoutPortStops() {
        try {
            // Other arguments without --server.port.
            IpuMobileApplication.start(new String[] {"--debug"});
            fail("started without --server.port");
        }
        catch (RuntimeException e) {
            assertEquals("需要指定[--server.port]参数", e.getMessage());
        }
    }
}
