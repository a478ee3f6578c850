package com.raldario.union;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by MainActivity.TakePhoto with the extra "type": "takePhoto" opens the camera, any other
 * type the gallery. The image is written as PNG to UnityStorePath and Unity gets TakePhotoDone with
 * that path, or TakePhotoCancel when nothing was taken or it could not be saved. Then it finishes.
 */
public class WebViewActivity extends Activity {
    private static final String TAG = "WebViewActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    public static String UnityStorePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("takePhoto".equals(getIntent().getStringExtra("type"))) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && saveImage(requestCode, data)) {
            AndroidCallbackUnity.getInstance().Callback("TakePhotoDone", UnityStorePath);
        } else {
            AndroidCallbackUnity.getInstance().Callback("TakePhotoCancel", "");
        }
        finish();
    }

    private boolean saveImage(int requestCode, Intent data) {
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                // The camera hands back a small bitmap in the "data" extra.
                bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            } else {
                if (data.getData() == null) {
                    return false;
                }
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap == null) {
                return false;
            }
            File file = new File(UnityStorePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save image failed: " + e.getMessage());
            return false;
        }
    }
}
