// Stand-in for Qiniu's upload result (com.qiniu.android.http.ResponseInfo): status code and error text.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** Qiniu's code for a failed network exchange. */
    public static final int NetworkError = -1;
    public final int statusCode;
    /** Error text; null on success. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status:" + statusCode + ", error:" + error + "}";
    }
}
