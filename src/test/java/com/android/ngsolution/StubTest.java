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
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.android.ngsolution.utils.ImagePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    protected MainActivity main;

    @Before
    public void startStub() throws Exception {
        stub = NgApiStub.start();
    }

    @After
    public void stopStub() throws Exception {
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

    /** Opens MainActivity and swipes, as a user does, page by page to this one; returns its view. */
    protected View page(Class<? extends Fragment> type, int position) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 1; i <= position; i++) {
            pager.setCurrentItem(i, false);
        }
        return view(type);
    }

    /** The view of MainActivity's page of this type. */
    protected View view(Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks the search box's suggestion at this position, as a tap in its drop-down does. */
    protected static void pick(AutoCompleteTextView search, int position) {
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        search.setListSelection(position);
        search.performCompletion();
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
