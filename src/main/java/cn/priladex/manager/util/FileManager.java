/*
 * Builds a full path under external storage when the path is relative and storage is emulated,
 * then either keeps an existing file or deletes it if asked and creates the file and its missing
 * parent folders.
 */
package cn.priladex.manager.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileManager {
    private static String TAG = FileManager.class.getSimpleName();

    /**
     *
     * @param originPath 文件路径
     * @param isCompletePath 传递过来的originPath是否是完整路径
     * @param isDeleteOld 是否删除旧的文件
     * @return 旧文件存在(且未被删除)时返回true,否则创建新文件并返回false
     */
    public static boolean fileCheck(String originPath, boolean isCompletePath, boolean isDeleteOld) {
        // Stays true only when the file exists at the exists() check; if a requested delete fails
        // silently, the file still exists and true is returned.
        boolean isOldExist = true;
        String fullPath = originPath;
        if (!isCompletePath) {
            // If storage is not emulated, a relative originPath is used as it stands, relative to
            // the process working directory.
            if (Environment.isExternalStorageEmulated()) {
                String pathPrev = Environment.getExternalStorageDirectory().getAbsolutePath();
                fullPath = pathPrev + File.separator + originPath;
            }
        }
        try {
            File file = new File(fullPath);
            if (isDeleteOld) {
                if (file.exists()) {
                    file.delete();
                }
            }
            if (!file.exists()) {
                isOldExist = false;
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    // 目录不存在时,尝试重新创建一下目录
                    if (!file.getParentFile().mkdirs()) {
                        // 创建目录失败!
                        Log.w(TAG, "创建目录失败！");
                    }
                }
                // A failed creation is only logged, so false can be returned even though no file
                // now exists.
                if (!file.createNewFile()) {
                    Log.w(TAG, "创建文件失败！");
                }
            }
        } catch (IOException e) {
            // If createNewFile throws, isOldExist has already been set to false and that is what
            // the method returns.
            e.printStackTrace();
        }
        return isOldExist;
    }



}
