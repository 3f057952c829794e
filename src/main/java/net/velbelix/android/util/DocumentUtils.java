package net.velbelix.android.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DocumentUtils {

    /**
     * Parses the file into a DOM document; null when it cannot be read or parsed.
     */
    public static Document xml2Doc(File file) {
        try {
            // The default factory is not namespace-aware, so prefixed names such as
            // android:versionCode stay literal.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (Exception e) {
            return null;
        }
    }
}
