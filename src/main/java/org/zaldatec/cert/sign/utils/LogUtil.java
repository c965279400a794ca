/*
 * Writes a message to a new text file under CALog on external storage, but only once
 * writePermissionFlag is true. Otherwise writeLog returns without doing anything. Errors are
 * printed and never thrown.
 */
package org.zaldatec.cert.sign.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogUtil {
    /**
     * Starts false, so nothing is written until code sets it to true.
     */
    public static boolean writePermissionFlag = false;
    /**
     * 写日志到文件路径下
     *
     * @param tag
     * @param msg
     */
    public static void writeLog(String tag, String msg) {
        if (!writePermissionFlag) return;
        // The name depends on the current time in milliseconds, so each call makes its own file.
        // For example, tag "sign" at 1234 ms gives sign1234.txt with the line "1234:msg".
        String fileName = System.currentTimeMillis() + "";
        String path = Environment.getExternalStorageDirectory() + "/CALog/";

        Log.i("ez_ca","-------------writeLog path:"+path);
        try {
            File dir = new File(path, tag+fileName+".txt");
            if (!dir.exists()) {
                // Creation errors are only printed. FileWriter then creates the file itself or
                // throws an IOException, which the outer catch handles.
                try {
                    File pFile = dir.getParentFile();
                    if(!pFile.exists()){
                        pFile.mkdirs();
                    }
                    dir.createNewFile();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                dir.setWritable(true);
            }
            FileWriter fileWritter = new FileWriter(dir.getAbsolutePath(), true);
            fileWritter.write(fileName+":"+msg + "\n");
            fileWritter.flush();
            fileWritter.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }
}
