/*
 * Maps MIME type strings to MimeType enum constants, each of which carries a file icon resource.
 * The lookup table is a static HashMap filled once when the class is initialised, and every lookup
 * that misses falls back to UNKNOWN or the unknown icon. File names take a longer path: FileUtil
 * extracts the extension, Android's MimeTypeMap turns it into a MIME string, and getMimeType
 * resolves that string through the table.
 */
package net.velbelix.android.mime;

import android.webkit.MimeTypeMap;

import com.yunhuo.appbase.R;

import java.util.HashMap;

import net.velbelix.android.util.FileUtil;

/**
 * <pre>
 * 文件mime类型转换辅助类
 * </pre>
 */
public class MimeTypeUtil implements MimeConstants {
    /**
     * Keyed by the MimeConstants strings, each paired with the enum constant of the same name. It
     * is package-visible and not final, so writes elsewhere in the package would change every
     * lookup.
     */
    static HashMap<String, MimeType> mTypeMap = new HashMap<>();

    static {

        // Keys are exact lower-case strings, so a lookup with "IMAGE/PNG" misses and falls back to
        // the unknown entry.
        mTypeMap.put(MimeConstants.IMAGE_BMP, MimeType.IMAGE_BMP);
        mTypeMap.put(MimeConstants.IMAGE_GIF, MimeType.IMAGE_GIF);
        mTypeMap.put(MimeConstants.IMAGE_JPEG, MimeType.IMAGE_JPEG);
        mTypeMap.put(MimeConstants.IMAGE_PNG, MimeType.IMAGE_PNG);


        mTypeMap.put(MimeConstants.APPLICATION_MS_WORD, MimeType.APPLICATION_MS_WORD);
        mTypeMap.put(MimeConstants.APPLICATION_PDF, MimeType.APPLICATION_PDF);
        mTypeMap.put(MimeConstants.APPLICATION_VND_MS_POWERPOINT, MimeType.APPLICATION_VND_MS_POWERPOINT);
        mTypeMap.put(MimeConstants.APPLICATION_VND_MS_EXCEL, MimeType.APPLICATION_VND_MS_EXCEL);


        mTypeMap.put(MimeConstants.VIDEO_3GPP, MimeType.VIDEO_3GPP);
        mTypeMap.put(MimeConstants.VIDEO_X_MS_VIDEO, MimeType.VIDEO_X_MS_VIDEO);
        mTypeMap.put(MimeConstants.VIDEO_QUICK_TIME, MimeType.VIDEO_QUICK_TIME);


        mTypeMap.put(MimeConstants.AUDIO_X_MPEG, MimeType.AUDIO_X_MPEG);
        mTypeMap.put(MimeConstants.AUDIO_MPEG, MimeType.AUDIO_MPEG);
        mTypeMap.put(MimeConstants.VIDEO_MP4, MimeType.VIDEO_MP4);


        mTypeMap.put(MimeConstants.AUDIO_X_WAV, MimeType.AUDIO_X_WAV);
        mTypeMap.put(MimeConstants.AUDIO_X_MS_WMA, MimeType.AUDIO_X_MS_WMA);
        mTypeMap.put(MimeConstants.AUDIO_X_MS_WMV, MimeType.AUDIO_X_MS_WMV);


        mTypeMap.put(MimeConstants.APPLICATION_ZIP, MimeType.APPLICATION_ZIP);
        mTypeMap.put(MimeConstants.APPLICATION_X_TAR, MimeType.APPLICATION_X_TAR);
        mTypeMap.put(MimeConstants.APPLICATION_X_RAR_COMPRESSED, MimeType.APPLICATION_X_RAR_COMPRESSED);
        mTypeMap.put(MimeConstants.APPLICATION_JAVA_ARCHIVE, MimeType.APPLICATION_JAVA_ARCHIVE);


        mTypeMap.put(MimeConstants.TEXT_HTML, MimeType.TEXT_HTML);
        mTypeMap.put(MimeConstants.TEXT_PLAIN, MimeType.TEXT_PLAIN);
        mTypeMap.put(MimeConstants.TEXT_XML, MimeType.TEXT_XML);

        mTypeMap.put(MimeConstants.UNKNOWN, MimeType.UNKNOWN);
    }

    /**
     * 根据 mime 类型获取 icon resId
     */
    public static int getTypeIconResId(String type) {
        // A null or unlisted type simply misses, because HashMap.containsKey(null) returns false
        // here, so R.drawable.ic_file_icon_unknow is returned.
        return ( mTypeMap.containsKey(type) ? mTypeMap.get(type).getResId() : R.drawable.ic_file_icon_unknow );
    }

    /**
     * 根据 mime 类型获取 mime枚举
     */
    public static MimeType getMimeType(String type) {
        // For example, "image/png" gives IMAGE_PNG, while "application/json" or null gives
        // UNKNOWN.
        return ( mTypeMap.containsKey(type) ? mTypeMap.get(type) : MimeType.UNKNOWN );
    }

    /**
     * 根据文件名获取 mime枚举
     */
    public static MimeType getMimeTypeFromFileName(String fileName) {
        String tExtension = FileUtil.getFileExtension(fileName);
        // MimeTypeMap returns null for an extension it does not know, and getMimeType turns that
        // null into UNKNOWN. So does any returned type that is not among the table keys.
        String tMineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tExtension);
        return getMimeType(tMineType);
    }

}
