/*
 * Checks a TrueLicense license file at startup and stops the JVM when it cannot be installed or
 * verified. The constructor loads the public keystore alias, store password and store path from a
 * classpath properties file, so these are set before any check runs. vertify first installs the
 * file at the given path and then verifies the installed license. Each step builds fresh
 * parameters whose subject is the key passed in. Any failure logs a message and calls
 * System.exit(0).
 */
package com.ai.ipu.springboot.license;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.DefaultCipherParam;
import de.schlichtherle.license.DefaultKeyStoreParam;
import de.schlichtherle.license.DefaultLicenseParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContentException;
import de.schlichtherle.license.LicenseManager;
import de.schlichtherle.license.LicenseParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class LicenseVertify {
    private static final Logger LOG = Logger.getLogger(LicenseVertify.class);

    private String pubAlias;

    private String keyStorePwd;

    private String pubPath;

    private String onlyKey;

    private String licPath;

    /**
     * Resolved from the classpath root because of the leading slash.
     */
    private String confPath = "/ipu/ipu_vertify.conf";

    public LicenseVertify(String licPath, String onlyKey) {
        super();
        this.licPath = licPath;
        this.onlyKey = onlyKey;
        readConf();
    }

    public void readConf() {
        // 读取配置
        Properties prop = new Properties();
        InputStream in = this.getClass().getResourceAsStream(confPath);
        try {
            // On IOException the error is only logged, the properties stay empty and the three
            // fields below become null.
            prop.load(in);
        }
        catch (IOException e) {
            LOG.error("Exception:", e);
        }
        pubAlias = prop.getProperty("public.alias");
        keyStorePwd = prop.getProperty("key.store.pwd");
        pubPath = prop.getProperty("public.store.path");
    }

    /**
     * Install must come before verify, since verify checks the license that install stored. A
     * LicenseContentException from verify is reported as expiry and anything else as a general
     * failure; both end the process with status 0.
     */
    public void vertify() {
        // 安装证书
        install();
        try {
            LicenseManager licenseManager = new LicenseManager(initLicenseParams());
            licenseManager.verify();
            LOG.debug("验证证书成功!");
        }
        catch (LicenseContentException ex) {
            LOG.error("证书已经过期!");
            System.exit(0);
        }
        catch (Exception e) {
            LOG.error("验证证书失败!");
            System.exit(0);
        }
    }

    private void install() {
        try {
            LicenseManager licenseManager = new LicenseManager(initLicenseParams());
            licenseManager.install(new File(licPath));
        }
        catch (Exception e) {
            // Only for this message is the library's text appended to the log.
            if (e.getMessage() != null && e.getMessage().contains("Invalid licensing subject")) {
                LOG.error("非法的证书~，请联系ipu:" + e.getMessage());
            }
            else {
                LOG.error("非法的证书~，请联系ipu");
            }
            System.exit(0);
        }
    }

    private LicenseParam initLicenseParams() {
        
        Class<LicenseVertify> clazz = LicenseVertify.class;
        // The installed license is kept under the user preferences node for this class's package,
        // so install and verify share it.
        Preferences pre = Preferences.userNodeForPackage(clazz);
        // One password serves both the license cipher and the public keystore.
        CipherParam cipherParam = new DefaultCipherParam(keyStorePwd);
        // The key password is null because only the public certificate is read from the store.
        KeyStoreParam pubStoreParam = new DefaultKeyStoreParam(clazz, pubPath, pubAlias, keyStorePwd, null);
        // onlyKey is the licensing subject the file is checked against.
        LicenseParam licenseParam = new DefaultLicenseParam(onlyKey, pre, pubStoreParam, cipherParam);
        return licenseParam;
    }
}
