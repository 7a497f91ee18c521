/*
 * Deletes single files and whole directory trees by path. clearDirectory and deleteDirectory call
 * each other, emptying each subdirectory depth-first before removing it.
 */
package com.km.photoblocks.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String filePath) {
        boolean flag = false;

        File file = new File(filePath);
        // Returns true when a regular file existed at the path. The result of delete() does not
        // change the returned value.
        if (file.isFile() && file.exists()) {
            flag = true;
            file.delete();
        }

        return flag;
    }

    public static boolean deleteDirectory(String dirPath) {
        if (!clearDirectory(dirPath)) return false;
        File dirFile = new File(dirPath);
        if (!dirFile.delete()) return false;

        return true;
    }

    public static boolean clearDirectory(String dirPath) {
        boolean flag = false;
        // A trailing separator is added before the File is built. Missing paths, non-directories
        // and listings that come back null all give false.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        if (files == null) return false;
        // Stops at the first entry that fails and leaves later entries in place. An empty
        // directory returns true.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;

        return true;
    }

}
