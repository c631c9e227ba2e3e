/*
 * Reports whether external storage is mounted with read and write access, using the platform
 * storage state.
 */
package com.caldanor.imp.util;

import android.os.Environment;

public class DirectoryManager {

    /** 外部存储是否已挂载 */
    public static boolean testSaveLocationExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
