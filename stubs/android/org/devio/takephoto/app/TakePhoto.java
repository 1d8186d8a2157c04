// Stand-in for TakePhoto's entry interface (org.devio.takephoto.app.TakePhoto): the members the app calls.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {
    /** Camera photo, centre-cropped per options, written to outPutUri (a file uri). */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Up to limit images from the gallery, each centre-cropped per options into a cache file. */
    void onPickMultipleWithCrop(int limit, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
