/*
 * Makes directories and writes files for the SDK, taking plain path strings.
 */
package cn.org.bjca.signet.coss.component.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the SDK writes.
 */
public class FileUtils {

    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void writeFile(byte[] data, String path) throws IOException {
        // The stream opens in overwrite mode, so any old content is replaced, and
        // try-with-resources closes it even when write throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}
