/*
 * Checks the photo flow from Unity's request to its answer. MainActivity, given a store path and a
 * type, starts WebViewActivity with that type, and that activity asks for a camera shot or a
 * gallery pick. The result is written to the store path and reported to the "GameManager" object,
 * or a cancel is reported, and then the activity finishes. The takePhoto helper sets the shared
 * store field, so each test calls it before reading that field.
 */
package com.raldario.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoTest extends UnityTestCase {

    /**
     * Set again by each takePhoto call; the tests use it to check the saved file and the path sent
     * to Unity.
     */
    private File store;

    private WebViewActivity takePhoto(String type) {
        store = new File(activity.getFilesDir(), "photos/head.png");
        activity.SetImageStorePath(store.getPath());
        activity.TakePhoto(type);
        // Robolectric only records the started intent, so the test builds WebViewActivity from
        // that same intent to give it the same extras.
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, start.getStringExtra("type"));
        return Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
    }

    @Test
    public void cameraPhotoIsSavedAtTheStorePath() {
        WebViewActivity web = takePhoto("takePhoto");
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera result carries an 8×8 bitmap in the "data" extra; a non-empty store file
        // shows that this bitmap was written out.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(store.length() > 0);
        assertEquals("GameManager.TakePhotoDone: " + store.getPath(), last(unity()));
        assertTrue(web.isFinishing());
    }

    @Test
    public void galleryPickIsSavedAndACancelIsReported() throws Exception {
        File picked = new File(activity.getFilesDir(), "picked.png");
        // A real PNG is written first, so the picked Uri points at image data that can be decoded.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WebViewActivity web = takePhoto("album");
        Intent gallery = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        shadowOf(web).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("GameManager.TakePhotoDone: " + store.getPath(), last(unity()));
        assertTrue(store.length() > 0);

        WebViewActivity cancelled = takePhoto("album");
        Intent again = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        // A cancel carries no data; Unity then gets TakePhotoCancel with an empty message.
        shadowOf(cancelled).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals("GameManager.TakePhotoCancel: ", last(unity()));
        assertTrue(cancelled.isFinishing());
    }
}
