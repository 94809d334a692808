/*
 * Reports whether the device's build.prop, read from the system root directory with
 * java.util.Properties, defines the ro.build.version.emui key. The file is opened and parsed again
 * on every call. Any IOException while opening or reading it turns the answer into false.
 */
package com.alvalia.kt.ktandroid.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 检测是否由华为EMUI出品或者二次开发的手机厂商
 */
public class EmuiDetector {

    public static boolean isEmui() {
        return hasAnyProperty("ro.build.version.emui");
    }

    /**
     * Answers true as soon as one key has any value, even an empty one. Null or no keys give false
     * without reading the file.
     */
    private static boolean hasAnyProperty(String... keys) {
        if (keys == null || keys.length == 0) {
            return false;
        }
        try {
            BuildPropReader props = BuildPropReader.load();
            for (String key : keys) {
                if (props.getProperty(key) != null) {
                    return true;
                }
            }
        } catch (IOException e) {

        }
        return false;
    }

    private static final class BuildPropReader {
        private final Properties props = new Properties();

        private BuildPropReader() throws IOException {
            File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
            FileInputStream fis = new FileInputStream(buildPropFile);
            try {
                props.load(fis);
            } finally {
                // Closing in finally releases the stream even when load throws, before the
                // IOException reaches hasAnyProperty.
                fis.close();
            }
        }

        public static BuildPropReader load() throws IOException {
            return new BuildPropReader();
        }

        public String getProperty(String name) {
            return props.getProperty(name);
        }
    }


}
