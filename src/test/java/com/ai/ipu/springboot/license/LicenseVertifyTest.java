/*
 * Checks that the library refuses to start without a usable licence file, with each start run in a
 * child JVM. packCaller runs once before the tests and builds a jar holding only this class.
 * assertRefused puts that jar ahead of the test classpath, so the child loads this class, and so
 * the caller of start, from a jar. Each case passes only when the child ends within 60 seconds
 * with exit status 0 and its combined output holds the expected message.
 */
package com.ai.ipu.springboot.license;

import static org.junit.Assert.assertTrue;

import com.ai.ipu.springboot.mobile.IpuMobileApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts this class from a jar in a child JVM, as a packaged caller, since each refusal ends the JVM.
 */
public class LicenseVertifyTest {
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    private static File jar;

    /**
     * The child's entry point: the command names this class, and it is found in the jar first.
     */
    public static void main(String[] args) {
        IpuMobileApplication.start(args);
    }

    @BeforeClass
    public static void packCaller() throws Exception {
        jar = dir.newFile("app.jar");
        String name = LicenseVertifyTest.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry(name));
            // Paths.get of the resource URI needs the compiled test class to be a plain file on
            // disk.
            Files.copy(Paths.get(LicenseVertifyTest.class.getResource("/" + name).toURI()), out);
        }
    }

    private static void assertRefused(String licPath, String line) throws Exception {
        // The jar comes first on the classpath, so this class is loaded from it rather than from
        // the test classes.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dfile.encoding=UTF-8", "-cp", jar + File.pathSeparator + System.getProperty("java.class.path"));
        if (licPath != null) {
            builder.command().add("-Dipu.lic.path=" + licPath);
        }
        builder.command().add(LicenseVertifyTest.class.getName());
        // Gives the port argument that start stops without, as IpuMobileApplicationTest shows.
        builder.command().add("--server.port=0");
        File log = dir.newFile();
        Process child = builder.redirectErrorStream(true).redirectOutput(log).start();
        boolean ended = child.waitFor(60, TimeUnit.SECONDS);
        // Kills a child that hung past the timeout; ended is tested before exitValue, which would
        // throw for a live process.
        child.destroyForcibly();
        String output = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The child's log is the failure message.
        assertTrue(output, ended && child.exitValue() == 0 && output.contains(line));
    }

    @Test
    public void invalidLicenceIsRefused() throws Exception {
        // The file exists but is empty.
        assertRefused(dir.newFile("empty.lic").getPath(), "非法的证书~，请联系ipu");
    }

    @Test
    public void missingLicencePathIsRefused() throws Exception {
        assertRefused(null, "需要指定ipu license文件,启动参数格式[-Dipu.lic.path]");
        // The path is inside the temporary folder, but no file is made there.
        assertRefused(new File(dir.getRoot(), "none.lic").getPath(), "ipu license文件不存在,启动参数格式[-Dipu.lic.path]");
    }
}
