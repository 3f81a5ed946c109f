/*
 * Starts the payment service as a Dubbo container. main first settles a configuration directory,
 * either the single command-line argument or the directory holding this code. It then publishes
 * that directory through system properties and configures log4j from it. Next it loads
 * network.properties, registers the network service lists and sets the default HTTPS socket
 * factory. Last it hands control to the Dubbo container launcher, which reads the properties set
 * earlier. A shutdown hook destroys Dubbo protocols when the JVM exits.
 */
package com.zenderen.pay.init;

import com.alibaba.dubbo.config.ProtocolConfig;
import com.zenderen.common.network.NetWorkUtil;

import com.zenderen.network.network.NetWorkCommonUtil;
import com.zenderen.pay.util.PropertiesUtil;

import java.io.File;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dubbo启动类
 */
public class Main {

    private static final Logger logger = LoggerFactory.getLogger(Main.class);

    public static void main(String[] args) throws NoSuchAlgorithmException, KeyManagementException {

        String configPath = null;

        try {
            // Exactly one argument is taken as the configuration directory; no arguments or
            // several fall back to the code's own location.
            if (args != null && args.length == 1) {
                configPath = args[0];
            } else {
                configPath = getDefaultConfPath();
            }

            // These properties must be set before the Dubbo launcher at the end of main runs,
            // because it reads them at startup to find the Spring context and pick the containers.
            System.setProperty("configPath", configPath);
            System.setProperty("dubbo.spring.config", "file:" + configPath + "/META-INF/spring/spring-context.xml"); //修改spring的配置文件位置
            System.setProperty("dubbo.container", "spring,log4j"); //设置容器
            System.setProperty("dubbo.application.logger", "slf4j");

            // Any failure up to here, such as an unreadable code location, is logged and main
            // returns without starting the container.
            PropertyConfigurator.configure(configPath + "/log4j.properties");
            
        } catch (Exception e) {
            logger.error("无法正常启动,设置配置文件默认路径失败", e);
            return;
        }
        
        // The constructor loads the file, and the static getString below reads from what it
        // loaded, so this call has to come first.
        new PropertiesUtil(configPath+"/network.properties");
        String networkUrl = PropertiesUtil.getString("network.url");
        NetWorkUtil.serviceList(networkUrl);
        NetWorkCommonUtil.serviceLanList(networkUrl);

        setTrustHttpsCertificates();

        System.setProperty("dubbo.shutdown.hook", "true");

        // ProtocolConfig.destroyAll runs on JVM exit to release the exported Dubbo protocols.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                ProtocolConfig.destroyAll();
            }
        });
        // The empty array makes the launcher take its settings from the system properties set
        // above.
        com.alibaba.dubbo.container.Main.main(new String[0]);
    }

    /**
     * Resolves the directory holding this class's code source. For a jar such as /app/lib/pay.jar
     * the result is /app/lib, and for an exploded classes directory it is that directory itself.
     */
    private static String getDefaultConfPath() throws Exception {
        String currentPath = Main.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        // The location path is URL-encoded, so spaces arrive as %20 and have to be decoded before
        // File can find the path.
        currentPath = URLDecoder.decode(currentPath, "UTF-8");
        File file = new File(currentPath);
        if (!file.exists()) {
            throw new Exception("配置文件路径[" + currentPath + "]不存在");
        }
        String configPath;
        if (file.isDirectory()) {
            configPath = file.getPath();
        } else {
            configPath = file.getParent();
        }
        return configPath;
    }

    /**
     * 将系统所有的https的访问，设置为使用平台默认的证书校验与host校验
     */
    private static void setTrustHttpsCertificates() throws KeyManagementException, NoSuchAlgorithmException {
        // Replaces the default factory for every later HttpsURLConnection with the default
        // SSLContext's, which applies the platform's certificate checks.
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }


}
