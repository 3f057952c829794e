package net.velbelix.android.mime;

/**
 * <pre>
 * Mime Constants
 * </pre>
 */
public interface MimeConstants {


    /**
     * unknown
     */
    public static final String UNKNOWN = "unknown";

    /**
     * image/bmp mime string
     */
    public static final String IMAGE_BMP = "image/bmp";

    /**
     * image/gif mime string
     */
    public static final String IMAGE_GIF = "image/gif";

    /**
     * image/jpeg mime string
     */
    public static final String IMAGE_JPEG = "image/jpeg";

    /**
     * image/png mime string
     */
    public static final String IMAGE_PNG = "image/png";


    /**
     * application/msword mime string
     */
    public static final String APPLICATION_MS_WORD = "application/msword";

    /**
     * application/pdf mime string
     */
    public static final String APPLICATION_PDF = "application/pdf";

    /**
     * application/vnd.ms-powerpoint mime string
     */
    public static final String APPLICATION_VND_MS_POWERPOINT = "application/vnd.ms-powerpoint";

    /**
     * application/vnd.ms-excel mime string
     */
    public static final String APPLICATION_VND_MS_EXCEL = "application/vnd.ms-excel";


    /**
     * video/3gpp mime string
     */
    public static final String VIDEO_3GPP = "video/3gpp";

    /**
     * video/x-msvideo mime string
     */
    public static final String VIDEO_X_MS_VIDEO = "video/x-msvideo";

    /**
     * video/quicktime mime string
     */
    public static final String VIDEO_QUICK_TIME = "video/quicktime";


    /**
     * audio/x-mpeg mime string
     */
    public static final String AUDIO_X_MPEG = "audio/x-mpeg";

    /**
     * audio/mpeg mime string
     */
    public static final String AUDIO_MPEG = "audio/mpeg";

    /**
     * video/mp4 mime string
     */
    public static final String VIDEO_MP4 = "video/mp4";


    /**
     * audio/x-wav mime string
     */
    public static final String AUDIO_X_WAV = "audio/x-wav";

    /**
     * audio/x-ms-wma mime string
     */
    public static final String AUDIO_X_MS_WMA = "audio/x-ms-wma";

    /**
     * audio/x-ms-wmv mime string
     */
    public static final String AUDIO_X_MS_WMV = "audio/x-ms-wmv";


    /**
     * application/zip mime string
     */
    public static final String APPLICATION_ZIP = "application/zip";

    /**
     * application/x-tar mime string
     */
    public static final String APPLICATION_X_TAR = "application/x-tar";

    /**
     * application/x-rar-compressed mime string
     */
    public static final String APPLICATION_X_RAR_COMPRESSED = "application/x-rar-compressed";


    /**
     * application/java-archive mime string
     */
    public static final String APPLICATION_JAVA_ARCHIVE = "application/java-archive";


    /**
     * text/html mime string
     */
    public static final String TEXT_HTML = "text/html";

    /**
     * text/plain mime string
     */
    public static final String TEXT_PLAIN = "text/plain";

    /**
     * text/xml mime string
     */
    public static final String TEXT_XML = "text/xml";

}
