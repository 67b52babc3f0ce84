/*
 * Reports the end of a file operation with a success flag, the resulting File and a message.
 */
package com.ay.sdk.filecallback;

import java.io.File;

public interface FileCallback {
    void onFileResult(boolean isSuccess, File file, String msg);
}
