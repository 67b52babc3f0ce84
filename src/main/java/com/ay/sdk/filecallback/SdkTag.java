/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.ay.sdk.filecallback;

public interface SdkTag {
}
