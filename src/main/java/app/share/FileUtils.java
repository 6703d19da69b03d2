package app.share;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /**
     * True for null as well as for "".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * A null array gives "". For example, {1, 2, 3} with "," gives "1,2,3".
     */
    public static String join(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) sb.append(separator);
                sb.append(values[i]);
            }
        }
        return sb.toString();
    }

    /** Blank entries are read as 0. */
    public static int[] toIntArray(String[] values) {
        // A null array or entry throws. Non-numeric text throws NumberFormatException. For
        // example, {" 4", "", "7"} gives {4, 0, 7}.
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            String v = values[i].trim();
            result[i] = v.isEmpty() ? 0 : Integer.parseInt(v);
        }
        return result;
    }

    /** A path is invalid when it is empty or names a local file that does not exist; content:// URIs are valid. */
    public static boolean isInvalidPath(String path) {
        if (TextUtils.isEmpty(path)) return true;
        if (path.startsWith("content://")) return false;
        return !new File(path).exists();
    }

    /** Ad actions that follow a saved or downloaded file ("download_status", "download_trend"). */
    public static boolean isFileAction(String action) {
        // Null gives false.
        return action != null && action.startsWith("download_");
    }
}
