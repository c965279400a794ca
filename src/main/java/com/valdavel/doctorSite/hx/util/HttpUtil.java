/*
 * Copies bytes into a destination file from a local file, from a URL fetched with HTTP GET, or
 * from any InputStream, in 1 KB chunks. copyFile opens the source and hands it to
 * copyStream(InputStream, File), which closes that stream when done. copyStream(String, File) gets
 * its stream from getInputStream. Errors are printed, not thrown, so a caller can only detect
 * failure by checking the destination file.
 */
package com.valdavel.doctorSite.hx.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {

    /**
     * If the source file is missing, the destination is left untouched.
     */
    public static void copyFile(File file,File destFile) {
        try {
            FileInputStream inputStream = new FileInputStream(file);

            copyStream(inputStream,destFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * When getInputStream returns null, the method returns before the destination is opened, so an
     * existing file stays as it was; the finally block still runs with both streams null.
     */
    public static void copyStream(String path,File destFile) {

        InputStream inputStream=null;
        FileOutputStream outputStream=null;

        try {
            inputStream = getInputStream(path);
            if (inputStream == null) {
                return;
            }

            byte[] buffer=new byte[1024];
            int len=-1;

            outputStream = new FileOutputStream(destFile);
            // Only len bytes are written, so a short final read is not padded with stale buffer
            // bytes.
            while ((len=inputStream.read(buffer))!=-1)
                outputStream.write(buffer,0,len);

        } catch (FileNotFoundException e) {
            // Reached when the destination cannot be opened; nothing is deleted in this case.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A download that fails partway leaves no destination file behind.
            destFile.delete();
        } finally {
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a malformed URL, a network error or any status other than 200, such as 206
     * or 404.
     */
    public static InputStream getInputStream(String downloadPath) {
        try {
            URL url = new URL(downloadPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // Only the connect timeout is set, so a stalled read from the returned stream has no
            // limit set here.
            conn.setConnectTimeout(3 * 1000);

            conn.setRequestMethod("GET");

            conn.setDoInput(true);

            conn.connect();

            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();

                return is;
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Takes ownership of inputStream: the finally block closes it whether or not the copy
     * succeeds.
     */
    public static void copyStream(InputStream inputStream,File destFile) {
        FileOutputStream outputStream=null;

        try {
            byte[] buffer=new byte[1024];
            int len=-1;

            // Truncates an existing destination file. A failure partway through deletes the partial
            // file.
            outputStream = new FileOutputStream(destFile);
            while ((len=inputStream.read(buffer))!=-1)
                outputStream.write(buffer,0,len);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
        } finally {
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream!=null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
