package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.android.ngsolution.activity.ManifestDtl;
import com.android.ngsolution.fragment.DeliverdManifest;
import com.android.ngsolution.fragment.UpdateMainfest;
import com.android.ngsolution.utils.ImagePicker;
import com.android.ngsolution.utils.LocalDB;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ManifestTest extends StubTest {

    private ManifestDtl dtl;

    @Before
    public void signedIn() {
        LocalDB.getInstance().saveEmpID(RuntimeEnvironment.getApplication(), "101");
    }

    @Test
    public void pendingListShowsOpenManifestsAndOpensDocketsForUpdate() throws Exception {
        RecyclerView list = page(UpdateMainfest.class, 0).findViewById(R.id.recycleView);
        await(() -> count(list) > 0);
        assertEquals(1, count(list));
        View card = card(list, 0);
        assertEquals("Manifest No : MF1001", line(card, R.id.tv1));
        assertEquals("Vehicle : DL01AB1234", line(card, R.id.tv5));
        card.findViewById(R.id.main_lnr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManifestDtl.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("mapid"));
        assertEquals("updatemanifest", next.getStringExtra("check"));
    }
    @Test
    public void deliveredListNarrowsToThePickedManifestAndReloadsWhenCleared() throws Exception {
        View page = page(DeliverdManifest.class, 1);
        RecyclerView list = page.findViewById(R.id.recycleView);
        await(() -> count(list) == 2);
        AutoCompleteTextView search = page.findViewById(R.id.sp_manifest_number);
        pick(search, 1);
        assertEquals(1, count(list));
        View card = card(list, 0);
        assertEquals("Manifest No : MF1003", line(card, R.id.tv1));
        search.setText("");
        await(() -> count(list) == 2);
        card.findViewById(R.id.main_lnr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("503", next.getStringExtra("mapid"));
        assertEquals("deliveredmanifest", next.getStringExtra("check"));
    }

    private ManifestDtl dockets(String mapId, String check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManifestDtl.class)
                .putExtra("mapid", mapId).putExtra("check", check);
        return Robolectric.buildActivity(ManifestDtl.class, intent).setup().get();
    }

    @Test
    public void docketsOfADeliveredManifestShowNineLinesAndOpenNothing() throws Exception {
        ManifestDtl dtl = dockets("502", "deliveredmanifest");
        RecyclerView list = dtl.findViewById(R.id.recycleView);
        await(() -> count(list) == 1);
        View card = card(list, 0);
        assertEquals("Docket No. : D5021", line(card, R.id.tv2));
        assertEquals("Destination : Mathura", line(card, R.id.tv8));
        assertEquals("Status : Deliverd", line(card, R.id.tv9));
        assertEquals(View.GONE, card.findViewById(R.id.tv10).getVisibility());
        card.findViewById(R.id.main_lnr).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /** Opens the status dialog of the first docket of manifest 501 in update mode. */
    private AlertDialog statusDialog() throws Exception {
        dtl = dockets("501", "updatemanifest");
        RecyclerView list = dtl.findViewById(R.id.recycleView);
        await(() -> count(list) == 2);
        card(list, 0).findViewById(R.id.main_lnr).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pickDate(AlertDialog dialog) {
        dialog.findViewById(R.id.txt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, 11, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickStatus(AlertDialog dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.spn_changeStatus)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject docket(String mapId, int index) {
        return stub.data.getAsJsonObject("dockets").getAsJsonArray(mapId).get(index).getAsJsonObject();
    }

    @Test
    public void submittedStatusChangesTheDocketAndReloadsTheList() throws Exception {
        AlertDialog dialog = statusDialog();
        pickStatus(dialog, 2);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("Successfully Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", docket("501", 0).get("SID").getAsString());
        RecyclerView list = dtl.findViewById(R.id.recycleView);
        await(() -> line(card(list, 0), R.id.tv9).equals("Status : Deliverd"));
    }

    @Test
    public void statusNeedsADateAndAStatusBeforeAnythingIsSent() throws Exception {
        AlertDialog dialog = statusDialog();
        pickStatus(dialog, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        pickStatus(dialog, 0);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("3", docket("501", 0).get("SID").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsPreviewedAndUploadedWithTheStatus() throws Exception {
        cameraReady();
        AlertDialog dialog = statusDialog();
        ImageView camera = dialog.findViewById(R.id.img_camera);
        camera.performClick();
        takePhoto(dtl);
        assertEquals(400, ((BitmapDrawable) camera.getDrawable()).getBitmap().getWidth());
        pickStatus(dialog, 1);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File[] uploaded = new File(stub.uploads, "1/D5011").listFiles();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].getName().matches("\\d+_D5011\\.png"));
        assertEquals(400, BitmapFactory.decodeFile(uploaded[0].getPath()).getWidth());
        await(() -> !dialog.isShowing());
    }

    @Test
    public void sampleSizeKeepsAFittingImageWholeAndShrinksByTheShorterSide() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 400;
        options.outHeight = 300;
        assertEquals(1, ImagePicker.calculateInSampleSize(options, 400, 400));
        options.outWidth = 4000;
        options.outHeight = 3000;
        assertEquals(3, ImagePicker.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 2000;
        assertEquals(2, ImagePicker.calculateInSampleSize(options, 1000, 1000));
    }
}
