package net.velbelix.android.util;

public class FileUtil {

    /**
     * The extension after the last dot, without the dot; null when the name has none.
     */
    public static String getFileExtension(String fileName) {
        // Uses the last dot anywhere, so "dir.v1/file" gives "v1/file" and "a.tar.gz" gives "gz".
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return fileName.substring(dot + 1);
    }
}
