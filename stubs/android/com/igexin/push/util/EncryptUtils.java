// Stand-in for Getui's EncryptUtils: plain, the bytes pass through unchanged.
package com.igexin.push.util;

public class EncryptUtils {
    public static byte[] getBytesEncrypted(byte[] data) {
        return data == null ? new byte[0] : data.clone();
    }
}
