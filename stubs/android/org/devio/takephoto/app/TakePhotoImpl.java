// Stand-in for TakePhoto's TakePhotoImpl: Android's capture and pick intents, then an in-process centre crop.
package org.devio.takephoto.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {
    static final int RC_CAPTURE = 1003;
    static final int RC_PICK = 1005;
    static final int RC_PERMISSION = 1010;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, RC_PERMISSION);
            return;
        }
        startCapture();
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.limit = limit;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        start(intent, RC_PICK);
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } catch (RuntimeException e) {
            captureUri = null; // no media store: the camera's small "data" bitmap is used
        }
        if (captureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        start(intent, RC_CAPTURE);
    }

    private void start(Intent intent, int code) {
        try {
            activity.startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "no app handles " + intent.getAction());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != RC_PERMISSION) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) startCapture();
        else listener.takeFail(null, "camera permission denied");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_PICK) return;
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (resultCode != Activity.RESULT_OK) {
                listener.takeCancel();
            } else if (requestCode == RC_CAPTURE) {
                Bitmap shot = captureUri != null ? decode(captureUri)
                        : data == null ? null : (Bitmap) data.getParcelableExtra("data");
                File out = outPutUri != null && "file".equals(outPutUri.getScheme()) ? new File(outPutUri.getPath()) : tempFile();
                save(shot, out);
                images.add(TImage.of(out.getPath(), TImage.FromType.CAMERA));
                listener.takeSuccess(TResult.of(images));
            } else {
                List<Uri> picked = new ArrayList<>();
                ClipData clip = data == null ? null : data.getClipData();
                if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
                else if (data != null && data.getData() != null) picked.add(data.getData());
                if (picked.isEmpty()) throw new IOException("no image picked");
                for (Uri uri : picked.subList(0, Math.min(Math.max(limit, 1), picked.size()))) {
                    File out = tempFile();
                    save(decode(uri), out);
                    images.add(TImage.of(out.getPath(), TImage.FromType.OTHER));
                }
                listener.takeSuccess(TResult.of(images));
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(images), String.valueOf(e.getMessage()));
        } finally {
            if (requestCode == RC_CAPTURE && captureUri != null) {
                try {
                    activity.getContentResolver().delete(captureUri, null, null);
                } catch (RuntimeException ignored) {
                    // the temporary media entry may already be gone
                }
                captureUri = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        outPutUri = savedInstanceState.getParcelable("takephoto.out");
        captureUri = savedInstanceState.getParcelable("takephoto.capture");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.crop");
        limit = savedInstanceState.getInt("takephoto.limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto.out", outPutUri);
        outState.putParcelable("takephoto.capture", captureUri);
        outState.putSerializable("takephoto.crop", cropOptions);
        outState.putInt("takephoto.limit", limit);
    }

    private File tempFile() {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(new File(dir, "takephoto"), System.currentTimeMillis() + ".jpg");
    }

    /** Decodes the image, subsampled to about twice the crop output size. */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int target = cropOptions == null ? 0 : Math.max(cropOptions.getOutputX(), cropOptions.getOutputY());
        int sample = 1;
        while (target > 0 && Math.min(o.outWidth, o.outHeight) / (sample * 2) >= target * 2) sample *= 2;
        BitmapFactory.Options d = new BitmapFactory.Options();
        d.inSampleSize = sample;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, d);
        }
    }

    /** Centre-crops bitmap to the aspect ratio, scales it to the output size, writes a JPEG. */
    private void save(Bitmap bitmap, File out) throws IOException {
        if (bitmap == null) throw new IOException("no image data");
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        CropOptions c = cropOptions;
        if (c != null && c.getAspectX() > 0 && c.getAspectY() > 0) {
            int cw = Math.min(w, h * c.getAspectX() / c.getAspectY());
            int ch = Math.min(h, cw * c.getAspectY() / c.getAspectX());
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
        }
        if (c != null && c.getOutputX() > 0 && c.getOutputY() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, c.getOutputX(), c.getOutputY(), true);
        }
        File dir = out.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)) throw new IOException("cannot write " + out);
        }
    }
}
