package com.gardevia.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * Answers the values the app keeps under hidden strings. The values come from the settings file
 * com/gardevia/util/security.properties on the class path, keyed by the hidden string itself.
 */
public class Security {
    public static Security instance;

    public Properties values = new Properties();

    public Security() {
        try (InputStream in = Security.class.getClassLoader().getResourceAsStream("com/gardevia/util/security.properties")) {
            if (in != null) {
                values.load(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized Security getInstance() {
        if (instance == null) {
            instance = new Security();
        }
        return instance;
    }

    // A hidden string with no entry in the settings file answers null.
    public String decrypt(String hidden) {
        return values.getProperty(hidden);
    }
}
