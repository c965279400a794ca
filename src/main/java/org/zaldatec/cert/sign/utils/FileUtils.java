/*
 * Declares FileUtils, whose constructor throws AssertionError, so no instance can be created.
 */
package org.zaldatec.cert.sign.utils;

/**
 * 文件工具类
 */
public class FileUtils {
    public FileUtils() {
        throw new AssertionError();
    }
}
