/*
 * Static helpers: a mobile-number check, this app's package info, image-loader setup, cache
 * directories under the app's external files dir, the database name, and a version comparison
 * against a server manifest.
 */
package cn.tortalin.fypay.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.velbelix.android.AppApplication;

import org.w3c.dom.Document;

public class AgentUtils {

    /**
     * 手机号码：1开头，第二位3-9，共11位
     */
    public static boolean isMobile(String phone) {
        // matches needs the whole string to fit: 13912345678 passes, while 12912345678 (second
        // digit 2) or any 10-digit number fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null when this app's own package cannot be found.
            return null;
        }
    }

    public static void initImageLoader() {
        // Takes its configuration from the running AppApplication, so the application object must
        // already exist.
        ImageLoader.getInstance().init(AppApplication.get().getImageLoaderConfig().build());
    }

    public static String getImageCachePath() {
        return getCacheDir("image");
    }

    /**
     * 下载的版本文件和安装包存放目录，需在FileProvider的路径内
     */
    public static String getFileCachePath() {
        return getCacheDir("file");
    }

    private static String getCacheDir(String name) {
        // Creates the directory on first use so later writers can open files in it.
        File dir = new File(AppApplication.get().getExternalFilesDir(null), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String getDBPath() {
        return "fypay.db";
    }

    /**
     * 已安装版本号减去服务器清单中的版本号：>= 0 为最新，< 0 为有新版本
     */
    public static int checkVersionCode(Context context, Document document) {
        String serverCode = document.getDocumentElement().getAttribute("android:versionCode");
        // The attribute is read by its literal name "android:versionCode" on the root element.
        // Installed 12 with server "13" gives -1, meaning a newer version exists; server " 12 " is
        // trimmed and gives 0.
        return getPackageInfo(context).versionCode - Integer.parseInt(serverCode.trim());
    }
}
