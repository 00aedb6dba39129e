package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.ngsolution.utils.ImagePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import ngapi.NgApiStub;

/** Runs each test against a fresh NG API stand-in, which the app reaches through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected NgApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = NgApiStub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Lets the app's requests finish on their threads and their results reach the main thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The card that the list's adapter binds at this position. */
    protected static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String line(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Grants the camera's permissions, and lays out external storage as a device does, where the
     * app's cache folder is the only one its path names.
     */
    protected static void cameraReady() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().create("sdcard"));
    }

    /** The camera's stand-in: a JPEG where the app told the camera to write, and RESULT_OK for it. */
    protected static void takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(ImagePicker.getTempFile(activity).getPath(), output.getPath());
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

}
