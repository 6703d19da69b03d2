/*
 * Builds a plain-text block of device and app details, preceded by two blank lines so it can be
 * appended after other text. It gives kernel and incremental build, API level, device, model with
 * product, a fixed application version string and the package name.
 */
package app.share;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    public static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n\n");
        sb.append("--------------Device Info--------------\n");
        sb.append(" OS Version: ");
        sb.append(System.getProperty("os.version"));
        sb.append("(");
        sb.append(Build.VERSION.INCREMENTAL);
        sb.append(")");
        sb.append("\n OS API Level: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n Device: ");
        sb.append(Build.DEVICE);
        sb.append("\n Model (and Product): ");
        sb.append(Build.MODEL);
        sb.append(" (");
        sb.append(Build.PRODUCT);
        sb.append(")");
        sb.append("\n Application Version: ");
        sb.append("3.0.03");
        sb.append("\n Application PackageName: ");
        sb.append(context.getPackageName());

        return sb.toString();
    }
}
