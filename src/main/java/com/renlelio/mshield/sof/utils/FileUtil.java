/*
 * Manages files in the app's private storage. backupFiles copies the app's files directory tree to
 * an external backup directory and leaves out the top-level "root" folder. saveCipherEquipmentId
 * writes the equipment id as the first line of files/root/root/CipherEquipmentId, followed by
 * IMEI, Android ID and serial. getCipherEquipmentId reads back only that first line.
 * ensureCipherEquipmentFile creates the path one level at a time. getCipherEquipmentId returns
 * "fffffffff" whenever no id can be read, and DeviceKeyOperationUtil.openContainer treats that
 * value as a failure.
 */
package com.renlelio.mshield.sof.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtil {

    /**
     * Stays empty until backupFiles fills it in.
     */
    public static String rootDir = "";
    public static String externalBackupDir = "/sdcard/CQexamplelog/fileexample";
    public static String filesDirName = "files";
    public static String rootDirName = "root";
    /**
     * Equal to rootDirName, so the id file sits at files/root/root/CipherEquipmentId.
     */
    public static String userDirName = "root";
    public static String cipherEquipmentIdFileName="CipherEquipmentId";

    /**
     * 备份文件
     * @param context
     */
    public static void backupFiles(Context context) {
        try {
            rootDir = context.getFilesDir().getParent() + "/" +filesDirName;
            new File(externalBackupDir).mkdirs();
            // listFiles returns null if the directory is absent or cannot be read. file.length
            // then throws, the catch below handles it, and nothing is copied.
            File[] file = (new File(rootDir)).listFiles();
            for (int i = 0; i < file.length; i++) {
                if (file[i].isFile()) {
                    copyFile(file[i], new File(externalBackupDir + File.separator + file[i].getName()));
                }
                // Skips only top-level directories named "root", which keeps the equipment-id tree
                // out of the backup. copyDirectory applies no such filter at deeper levels.
                if (file[i].isDirectory() && !file[i].getName().equals(rootDirName)) {
                    copyDirectory(rootDir + File.separator + file[i].getName(),
                            externalBackupDir + File.separator + file[i].getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 写入加密设备号
     * @param context
     * @param editString
     */
    public static void saveCipherEquipmentId(Context context,String editString){
        // Builds four CRLF-separated lines: the id, IMEI, Android ID, then serial.
        // getCipherEquipmentId reads back only the first.
        String fileName=editString+"\r\n";
        String androidIdSt = new SystemInfoUtil(context).getAndroidId();
        String sn = new SystemInfoUtil(context).getSerial();
        String id = new SystemInfoUtil(context).getImei();
        fileName= fileName+id + "\r\n";
        fileName=fileName+ androidIdSt+"\r\n";
        fileName=fileName+sn;
        try {

            // Creates the directories and an empty file, so the exists check below normally finds
            // the file already present.
            File saveFile = ensureCipherEquipmentFile(context);

            LogHelper.info("FileUtile","1FileUtile_setCipherEquipmentId_文件路径+： "+saveFile.getPath());

            if (!saveFile.exists()) {
                //通过getParentFile()获得文件的目录结构，相当于saveFile.getParent()
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
            }

            // Opening without append truncates the file, so each save replaces all four lines.
            FileOutputStream output=new FileOutputStream(saveFile);
            output.write(fileName.getBytes());
            output.flush();
            output.close();
        }
        catch (Exception e) {
            // Write errors are only logged. The caller gets no signal, and a file left empty makes
            // getCipherEquipmentId return the sentinel.
            LogHelper.error("TestFile","2FileUtile_setCipherEquipmentId_Error on write File:" + e);
        }
    }

    // 复制文件
    public static void copyFile(File sourceFile, File targetFile) {
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

            // 新建文件输出流并对它进行缓冲
            FileOutputStream out = new FileOutputStream(targetFile);
            outBuff = new BufferedOutputStream(out);

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len = -1;
            // read returns -1 at end of stream. Otherwise only the first len bytes of the buffer
            // are valid and written.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();

            // 关闭流
            inBuff.close();
            outBuff.close();
            out.close();
            inBuff.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 复制文件夹
    public static void copyDirectory(String sourceDir, String targetDir) {
        try {
            new File(targetDir).mkdirs();
            File[] file = (new File(sourceDir)).listFiles();
            for (int i = 0; i < file.length; i++) {
                if (file[i].isFile()) {
                    File sourceFile = file[i];
                    File targetFile = new File(
                            new File(targetDir).getAbsolutePath()
                                    + File.separator + file[i].getName());
                    copyFile(sourceFile, targetFile);
                }
                if (file[i].isDirectory()) {
                    String sourceDir1 = sourceDir + "/" + file[i].getName();
                    String targetDir1 = targetDir + "/" + file[i].getName();
                    copyDirectory(sourceDir1, targetDir1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取加密设备号
     * @param context
     * @return cipherEquipmentId
     */
    public static String getCipherEquipmentId(Context context){
        String cipherEquipmentId="";

        try {

            String path=context.getFilesDir().getParent()+"/"+filesDirName+"/"+rootDirName+"/"+userDirName+"/"+cipherEquipmentIdFileName;
            File file = new File(path);

            LogHelper.info("FileUtile","1FileUtile_getCipherEquipmentId_文件路径+： "+file.getPath());

            BufferedReader reader = new BufferedReader(new FileReader(file));
            // readLine returns null for an empty file, which the check below turns into the
            // sentinel.
            cipherEquipmentId = reader.readLine();
            reader.close();

        } catch (IOException e) {
            return "fffffffff";
        }

        if (cipherEquipmentId==null){
            return "fffffffff";
        }


        return cipherEquipmentId;
    }

    /**
     * Uses mkdir rather than mkdirs at each level, relying on the previous level existing. A
     * failed mkdir is ignored. If createNewFile throws, the error is logged and the File is still
     * returned, so callers may receive a path that does not exist.
     */
    public static File ensureCipherEquipmentFile(Context context) {
        String path = context.getFilesDir().getParent() ;
        File filePath = new File(path+"/"+filesDirName);
        if(!filePath.isDirectory()){
            filePath.mkdir();
            LogHelper.info("FileUtile","1FileUtile_creatFile_目录不存在 ");
        }

        File filePathTwo = new File(filePath.getPath()+"/"+rootDirName);
        if(!filePathTwo.isDirectory()) {
            filePathTwo.mkdir();
            LogHelper.info("FileUtile","2FileUtile_creatFile_目录不存在 ");
        }

        File filePathThree = new File(filePathTwo.getPath()+"/"+userDirName);
        if(!filePathThree.isDirectory()) {
            filePathThree.mkdir();
            LogHelper.info("FileUtile","3FileUtile_creatFile_目录不存在 ");
        }

        File saveFile = new File(filePathThree.getPath()+"/"+cipherEquipmentIdFileName);
        try {
            if (!saveFile.exists()) {
                boolean result = saveFile.createNewFile();
                LogHelper.info("FileUtile","4FileUtile_creatFile_文件不存在开始创建,结果： "+result);
            }
        }catch (Exception e){
            LogHelper.error("FileUtile","5FileUtile_creatFile_文件创建异常");
        }

        return  saveFile;
    }
}
