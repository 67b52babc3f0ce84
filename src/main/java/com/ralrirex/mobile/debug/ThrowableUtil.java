/*
 * Converts a throwable's full stack trace, causes included, into a String for logging.
 */
package com.ralrirex.mobile.debug;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {
    /**
     * 异常堆栈转字符串
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // A null throwable makes this line throw NullPointerException.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
