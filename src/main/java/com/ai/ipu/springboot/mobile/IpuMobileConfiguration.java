/*
 * Registers the two IPU servlets and their filter with Spring Boot and forwards the root path to
 * the UI servlet. The license check runs while the data servlet bean is created, and only when the
 * saved main class is loaded from inside a jar. It verifies the file named by the ipu.lic.path
 * system property against the jar's name, and startup ends on any failure.
 */
package com.ai.ipu.springboot.mobile;

import com.ai.ipu.basic.file.jar.JarUtil;
import com.ai.ipu.basic.util.MainUtil;
import com.ai.ipu.server.servlet.MobileDataServlet;
import com.ai.ipu.server.servlet.MobileFilter;
import com.ai.ipu.server.servlet.MobileUiServlet;
import com.ai.ipu.springboot.license.LicenseVertify;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.ViewControllerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class IpuMobileConfiguration extends WebMvcConfigurerAdapter {
    private static final Logger LOG = Logger.getLogger(IpuMobileConfiguration.class);

    /**
     * System property, passed as -Dipu.lic.path=..., that holds the license file path.
     */
    public static final String LIC_PATH = "ipu.lic.path";

    @Bean
    public ServletRegistrationBean getMobile() {
        ServletRegistrationBean registrationBean = new ServletRegistrationBean(new MobileUiServlet());
        // Load-on-startup 0 makes this servlet initialise before the data servlet, which uses 1.
        registrationBean.setLoadOnStartup(0);
        registrationBean.addUrlMappings("/mobile/*");
        registrationBean.setName("mobile");
        return registrationBean;
    }

    @Bean
    public ServletRegistrationBean getMobiledata() {
        ServletRegistrationBean registrationBean = new ServletRegistrationBean(new MobileDataServlet());
        // A path containing .jar! means the main class sits inside a packaged jar; running from
        // unpacked classes skips the license check entirely.
        if (JarUtil.getJarPath(MainUtil.takeMainClass()).contains(".jar!")) {
            String licPath = System.getProperty(LIC_PATH);
            if (licPath == null) {
                LOG.error("需要指定ipu license文件,启动参数格式[" + "-D" + LIC_PATH + "]");
                System.exit(0);
            }
            else {
                // The check runs before the servlet is registered, so an unset or nonexistent path
                // stops the application before it can serve data requests.
                if (!new File(licPath).exists()) {
                    LOG.error("ipu license文件不存在,启动参数格式[-D" + LIC_PATH + "]");
                    System.exit(0);
                }
            }
            if (MainUtil.takeMainClass() == null) {
                LOG.error("验证非法!");
                System.exit(0);
            }
            // The jar name is the license subject, so a license issued for one jar fails for a
            // renamed or different jar.
            String appName = JarUtil.getJarName(MainUtil.takeMainClass());
            LOG.debug(MainUtil.takeMainClass() + " " + appName);
            LicenseVertify license = new LicenseVertify(licPath, appName);
            license.vertify();
        }
        registrationBean.setLoadOnStartup(1);
        registrationBean.addUrlMappings("/mobiledata/*");
        registrationBean.setName("mobiledata");
        return registrationBean;
    }

    @Bean
    public FilterRegistrationBean indexFilterRegistration() {
        FilterRegistrationBean registration = new FilterRegistrationBean();
        registration.setFilter(new MobileFilter());
        // These are exact patterns, so the filter does not see requests for subpaths under
        // /mobile/ or /mobiledata/.
        registration.addUrlPatterns("/mobile");
        registration.addUrlPatterns("/mobiledata");
        return registration;
    }

    @Override
    public void addViewControllers(ViewControllerRegistry registry) {
        // Requests for / are forwarded server-side to /mobile, and highest precedence lets this
        // mapping win over other handlers for /.
        registry.addViewController("/").setViewName("forward:/mobile");
        registry.setOrder(Ordered.HIGHEST_PRECEDENCE);
        super.addViewControllers(registry);

    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // Adds no handlers of its own and keeps the parent's defaults.
        super.addResourceHandlers(registry);
    }

}
