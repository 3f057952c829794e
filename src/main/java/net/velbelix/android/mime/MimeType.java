package net.velbelix.android.mime;

import com.yunhuo.appbase.R;

/**
 * <pre>
 * 文件mime类型
 * </pre>
 */
public enum MimeType {
    /**
     * image/bmp mime string
     */
    IMAGE_BMP(MimeConstants.IMAGE_BMP, R.drawable.ic_file_icon_picture),

    /**
     * image/gif mime string
     */
    IMAGE_GIF(MimeConstants.IMAGE_GIF, R.drawable.ic_file_icon_picture),

    /**
     * image/jpeg mime string
     */
    IMAGE_JPEG(MimeConstants.IMAGE_JPEG, R.drawable.ic_file_icon_picture),

    /**
     * image/png mime string
     */
    IMAGE_PNG(MimeConstants.IMAGE_PNG, R.drawable.ic_file_icon_picture),



    /**
     * application/msword mime string
     */
    APPLICATION_MS_WORD(MimeConstants.APPLICATION_MS_WORD, R.drawable.ic_file_icon_word),

    /**
     * application/pdf mime string
     */
    APPLICATION_PDF(MimeConstants.APPLICATION_PDF, R.drawable.ic_file_icon_pdf),

    /**
     * application/vnd.ms-powerpoint mime string
     */
    APPLICATION_VND_MS_POWERPOINT(MimeConstants.APPLICATION_VND_MS_POWERPOINT, R.drawable.ic_file_icon_ppt),

    /**
     * application/vnd.ms-excel mime string
     */
    APPLICATION_VND_MS_EXCEL(MimeConstants.APPLICATION_VND_MS_EXCEL, R.drawable.ic_file_icon_excel),



    /**
     * video/3gpp mime string
     */
    VIDEO_3GPP(MimeConstants.VIDEO_3GPP, R.drawable.ic_file_icon_video),

    /**
     * video/x-msvideo mime string
     */
    VIDEO_X_MS_VIDEO(MimeConstants.VIDEO_X_MS_VIDEO, R.drawable.ic_file_icon_video),

    /**
     * video/quicktime mime string
     */
    VIDEO_QUICK_TIME(MimeConstants.VIDEO_QUICK_TIME, R.drawable.ic_file_icon_video),


    /**
     * audio/x-mpeg mime string
     */
    AUDIO_X_MPEG(MimeConstants.AUDIO_X_MPEG, R.drawable.ic_file_icon_video),

    /**
     * audio/mpeg mime string
     */
    AUDIO_MPEG(MimeConstants.AUDIO_MPEG, R.drawable.ic_file_icon_video),

    /**
     * video/mp4 mime string
     */
    VIDEO_MP4(MimeConstants.VIDEO_MP4, R.drawable.ic_file_icon_video),



    /**
     * audio/x-wav mime string
     */
    AUDIO_X_WAV(MimeConstants.AUDIO_X_WAV, R.drawable.ic_file_icon_video),

    /**
     * audio/x-ms-wma mime string
     */
    AUDIO_X_MS_WMA(MimeConstants.AUDIO_X_MS_WMA, R.drawable.ic_file_icon_video),

    /**
     * audio/x-ms-wmv mime string
     */
    AUDIO_X_MS_WMV(MimeConstants.AUDIO_X_MS_WMV, R.drawable.ic_file_icon_video),



    /**
     * application/zip mime string
     */
    APPLICATION_ZIP(MimeConstants.APPLICATION_ZIP, R.drawable.ic_file_icon_jar),

    /**
     * application/x-tar mime string
     */
    APPLICATION_X_TAR(MimeConstants.APPLICATION_X_TAR, R.drawable.ic_file_icon_jar),

    /**
     * application/x-rar-compressed mime string
     */
    APPLICATION_X_RAR_COMPRESSED(MimeConstants.APPLICATION_X_RAR_COMPRESSED, R.drawable.ic_file_icon_jar),
    /**
     * application/java-archive mime string
     */
    APPLICATION_JAVA_ARCHIVE(MimeConstants.APPLICATION_JAVA_ARCHIVE, R.drawable.ic_file_icon_jar),



    /**
     * text/html mime string
     */
    TEXT_HTML(MimeConstants.TEXT_HTML, R.drawable.ic_file_icon_txt),

    /**
     * text/plain mime string
     */
    TEXT_PLAIN(MimeConstants.TEXT_PLAIN, R.drawable.ic_file_icon_txt),

    /**
     * text/xml mime string
     */
    TEXT_XML(MimeConstants.TEXT_XML, R.drawable.ic_file_icon_txt),

    /**
     * unknown
     */
    UNKNOWN(MimeConstants.UNKNOWN, R.drawable.ic_file_icon_unknow);








    // 成员变量
    private String type;
    /**
     * Drawable resource used as the file icon for this type. Audio types share the video icon, and
     * archives share the jar icon.
     */
    private int resId;

    // 构造函数，枚举类型只能为私有
    private MimeType(String type, int resId) {
        this.type = type;
        this.resId = resId;
    }

    public String getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

}
