/*
 * Builds files under the external storage root for the photo and crop tools, and deletes directory
 * trees. getUriByFileDirAndFileName creates the missing directory and empty file before returning
 * a file Uri. deleteDirectory walks the tree depth-first, so each directory is emptied before its
 * own delete.
 */
package com.dalbevik.coachstudio.coach.headtools;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、裁剪用到的文件工具。目录名（如 "/coach"、{@link Configs.SystemPicture#SAVE_DIRECTORY}）
 * 都是相对外部存储根目录的。
 */
public class FileTools {

    private FileTools() {
    }

    /**
     * 外部存储下 dirName 目录里名为 fileName 的文件的 Uri（交给裁剪工具写入）。
     * 目录不存在时先建好，文件不存在时先建一个空文件。
     *
     * @throws IOException 目录或文件建不出来
     */
    public static Uri getUriByFileDirAndFileName(String dirName, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // If dirName already exists as a plain file, isDirectory is false and mkdirs fails, so an
        // IOException is thrown.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, fileName);
        // The exists check is needed because createNewFile returns false for an existing file,
        // which would otherwise throw.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 删除 path 指向的目录及其中的全部文件和子目录；path 是普通文件时只删这个文件。
     *
     * @return 删除后该路径已不存在时为 true（原本就不存在也算）
     */
    public static boolean deleteDirectory(String path) {
        // A null path is reported as a failure, not as already gone.
        if (path == null) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error. The loop is then skipped, and the delete
            // below fails on a non-empty directory.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; any child left behind makes the parent's delete
                    // return false, which reports the failure.
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }
}
