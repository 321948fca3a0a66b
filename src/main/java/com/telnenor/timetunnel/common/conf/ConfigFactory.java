/*
 * Loads properties files from the classpath and caches them by name in one shared instance.
 * getConfig checks factoryMap and, on a miss, calls loadConfig, which reads "<name>.properties"
 * and stores the result for later calls. A failed load throws and stores nothing, so the next
 * getConfig call for that name tries again.
 */
package com.telnenor.timetunnel.common.conf;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigFactory {
    public static void main(String[] args) {
        System.out.println(ConfigFactory.getInstance().getClass().getClassLoader()
                .getResourceAsStream("Groups.properties"));
    }

    private static ConfigFactory instance = new ConfigFactory();

    private ConfigFactory() {
    }

    public static ConfigFactory getInstance() {
        return instance;
    }

    public Map<String, Properties> factoryMap = new HashMap<String, Properties>();

    public Properties getConfig(String className) {
        if (factoryMap.get(className) == null) {
            factoryMap.put(className, loadConfig(className));
        }
        return factoryMap.get(className);
    }

    public Properties loadConfig(String className) {
        Properties properties = new Properties();
        // A missing resource gives a null stream, and Properties.load then throws; that error,
        // like any read error, is rethrown as a RuntimeException naming the config.
        try (InputStream in = this.getClass().getClassLoader().getResourceAsStream(className + ".properties")) {
            properties.load(in);
            return properties;
        } catch (Exception e) {
            throw new RuntimeException("Fail to load config for " + className, e);
        }
    }

}
