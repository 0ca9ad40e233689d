/*
 * Static helpers that walk a file tree recursively to add up its size or delete it, and that
 * format a byte count for display.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import java.io.File;
import java.util.Locale;

/**
 * Size and removal of a cache folder, for the settings screen's "clear cache" row.
 */
public class FileUtils {

    /**
     * Total size in bytes of the files under the folder (or of the file itself).
     */
    public static long getFolderSize(File file) throws Exception {
        // A plain file, or a path that does not exist (length 0), ends the recursion.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null when the folder cannot be read, which counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything under the path, and the path itself when deleteThisPath is true.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws Exception {
        File file = new File(filePath);
        // Children are deleted before their folder, since only an empty folder can be deleted; a
        // plain file has no children and goes straight to the final delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Bytes as a short label: "0K" below one kilobyte, else KB, MB or GB with two decimals.
     */
    public static String formatSize(double size) {
        // For example, 1572864 bytes is 1536 KB, divided once more to 1.5 and shown as 1.50MB; 512
        // bytes is 0.5 KB and gives 0K.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB, so larger sizes stay in GB, such as 2048.00GB.
        while (kiloByte >= 1024 && unit < units.length - 1) {
            kiloByte /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", kiloByte, units[unit]);
    }
}
