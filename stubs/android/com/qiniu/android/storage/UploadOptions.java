// Stand-in for Qiniu's per-upload options (com.qiniu.android.storage.UploadOptions); callers pass null.
package com.qiniu.android.storage;

public final class UploadOptions {
}
