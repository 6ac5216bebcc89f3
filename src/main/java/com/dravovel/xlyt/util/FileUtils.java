/*
 * File-system helpers for the app's cache and downloads: recursive deletion and size measurement
 * of directory trees, creation of a storage directory, the save path of a DownloadTask's mp3, and
 * writing a byte array to a file. The cache helpers build the cache path as a string ending in the
 * separator and pass it to the String overloads, which wrap it in a File and recurse.
 */
package com.dravovel.xlyt.util;

import android.content.Context;

import com.solvitor.sdk.util.YLog;
import com.dravovel.xlyt.components.download.DownloadTask;
import com.dravovel.xlyt.constant.Constants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 删除文件夹及目录下的文件
     */
    public static boolean deleteDir(File dir) {
        // Children are removed depth-first because File.delete only removes empty directories; the
        // first failure stops the walk, returns false and leaves the remaining entries.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Also the base case for plain files; a path that does not exist makes delete return
        // false.
        return dir.delete();
    }

    /**
     * 删除文件夹及目录下的文件
     */
    public static boolean deleteDir(String filePath) {
        return deleteDir(new File(filePath));
    }

    /**
     * 删除缓存
     */
    public static boolean deleteCache(Context context) {
        return deleteDir(getCacheDir(context));
    }

    public static double getDirSize(File file) {
        // The total is in megabytes; a missing path counts as 0.
        double dirSize = 0;
        //判断文件是否存在
        if (file.exists()) {
            //如果是目录则递归计算其内容的总大小
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                //递归累加子项的大小
                for (File f : children) dirSize += getDirSize(f);
            } else {
                //如果是文件则直接返回其大小,以“兆”为单位
                dirSize = (double) file.length() / 1024 / 1024;
            }
        }
        return dirSize;
    }

    /**
     * 删除指定文件
     *
     * @param filePath 文件路径
     * @return 若删除成功则返回true，若删除失败或者文件不存在则返回false
     */

    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            // delete the file
            return file.delete();
        }
        return false;
    }

    public static double getDirSize(String filePath) {
        return getDirSize(new File(filePath));
    }

    public static String getCacheDir(Context context) {
        // The trailing separator lets callers append a file name directly.
        return context.getCacheDir().getPath() + File.separator;
    }

    /**
     * 初始化文件目录
     */
    public static void initStorage(String dir) {
        File rootDir = new File(dir);
        if (!rootDir.exists()) {
            // mkdirs also creates any missing parent directories.
            rootDir.mkdirs();
        }
    }

    /**
     * 获取缓存文件大小MB
     */
    public static double getCacheSize(Context context) {
        return getDirSize(getCacheDir(context));
    }

    /**
     * 获得文件保存路径
     */
    public static String getTaskPath(DownloadTask task) {
        // The column id, name and song id are joined with no separators under Constants.filePath.
        String taskpath = Constants.filePath + task.getColumnId() + task.getName() + task.getSongId() + ".mp3";
        YLog.i("taskpath = " + taskpath);
        return taskpath;
    }


    /**
     * Write errors are only printed and the File is still returned, so a non-null result does not
     * show that the bytes were written.
     */
    public static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        try {
            ret = new File(outputFile);
            FileOutputStream fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    // Closing the buffered stream flushes it and closes the underlying
                    // FileOutputStream.
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
