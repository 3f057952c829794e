/*
 * Declares a log tag, a class-method-line format string and a static trace() method whose body is
 * empty.
 */
package net.velbelix.android.debug;

import android.annotation.SuppressLint;

public final class TraceHelper {

    private static String mLogTag = "AndroidUtil-TraceHelper";
    private static final String CLASS_METHOD_LINE_FORMAT = "%s.%s()  Line:%d  (%s)";

    @SuppressLint("DefaultLocale")
    public static void trace() {
    }
}
