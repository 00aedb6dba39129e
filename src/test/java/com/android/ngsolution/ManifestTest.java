/*
 * Covers both manifest pages and the ManifestDtl docket screen against the stub server. The tests
 * cover the lists and search, the mapid and check extras that open dockets, replies dropped after
 * the screens close, and rebinding a card. They also cover the status dialog's checks and
 * submission, photo capture and upload, and ImagePicker's sample size. statusDialog sets dtl,
 * which the photo tests then use to deliver the camera result and find the list.
 */
package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ManifestTest extends StubTest {

    private ManifestDtl dtl;

    @Before
    public void signedIn() {
        LocalDB.getInstance().saveEmpID(RuntimeEnvironment.getApplication(), "101");
    }

    @Test
    public void pendingListShowsOpenManifestsAndOpensDocketsForUpdate() throws Exception {
        RecyclerView list = page(UpdateMainfest.class, 0).findViewById(R.id.recycleView);
        // Waits for any card, then asserts exactly one, so an extra manifest fails the test
        // instead of leaving it waiting.
        await(() -> count(list) > 0);
        assertEquals(1, count(list));
        View card = card(list, 0);
        assertEquals("Manifest No : MF1001", line(card, R.id.tv1));
        assertEquals("Vehicle : DL01AB1234", line(card, R.id.tv5));
        card.findViewById(R.id.main_lnr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManifestDtl.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("mapid"));
        // ManifestDtl gets the manifest by mapid and is told by check which mode it runs in.
        assertEquals("updatemanifest", next.getStringExtra("check"));
    }

    @Test
    public void screensLeftBeforeTheirRequestsEndDropTheReplies() throws Exception {
        // The requests are held, and fail, only once the screens are gone.
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are queued here instead of run, so no request ends while its screen is
        // alive.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManifestDtl.class)
                .putExtra("mapid", "501").putExtra("check", "updatemanifest");
        // Both screens are built, paused, stopped and destroyed before any held request runs.
        Robolectric.buildActivity(ManifestDtl.class, intent).setup().pause().stop().destroy();
        // With the stub stopped, every held request fails.
        stub.stop();
        requests.forEach(Runnable::run);
        // Lets any results that the requests posted reach the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means both screens dropped the failed replies.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void deliveredPageShownBeforeItsViewLoadsOnceTheViewIsUp() throws Exception {
        DeliverdManifest page = new DeliverdManifest();
        // As the pager does with a page that it shows before the page's view is made.
        page.setUserVisibleHint(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow attaches the page at once, so getView is set on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recycleView);
        await(() -> count(list) == 2);
    }

    @Test
    public void deliveredListNarrowsToThePickedManifestAndReloadsWhenCleared() throws Exception {
        View page = page(DeliverdManifest.class, 1);
        RecyclerView list = page.findViewById(R.id.recycleView);
        await(() -> count(list) == 2);
        AutoCompleteTextView search = page.findViewById(R.id.sp_manifest_number);
        // Suggestion 1 narrows the list to a single manifest.
        pick(search, 1);
        assertEquals(1, count(list));
        View card = card(list, 0);
        assertEquals("Manifest No : MF1003", line(card, R.id.tv1));
        search.setText("");
        await(() -> count(list) == 2);
        // This card was bound while the list was narrowed, so its click still opens the manifest
        // it was bound to.
        card.findViewById(R.id.main_lnr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("503", next.getStringExtra("mapid"));
        assertEquals("deliveredmanifest", next.getStringExtra("check"));
    }

    private ManifestDtl dockets(String mapId, String check) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManifestDtl.class)
                .putExtra("mapid", mapId).putExtra("check", check);
        // setup takes the activity through create, start and resume, which starts the docket
        // request.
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
        // A delivered docket shows nine lines and hides the tenth.
        assertEquals(View.GONE, card.findViewById(R.id.tv10).getVisibility());
        card.findViewById(R.id.main_lnr).performClick();
        // The latest dialog is still a ProgressDialog, so the click opened no status dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void aCardBoundToAnotherDocketKeepsNoneOfTheLastOnesLines() throws Exception {
        ManifestDtl dtl = dockets("503", "deliveredmanifest");
        RecyclerView list = dtl.findViewById(R.id.recycleView);
        await(() -> count(list) == 2);
        // As the list does with a card scrolled out of sight: the same holder, bound to the next docket.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // Rebinds the same holder to the second docket, as happens when the list reuses a card.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Docket No. : D5032", line(holder.itemView, R.id.tv2));
        // tv3 reads empty, so a line filled for the first docket does not carry over to the
        // second.
        assertEquals("", line(holder.itemView, R.id.tv3));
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
        // The month argument is zero-based, as in Calendar.
        picker.updateDate(2026, 11, 17);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the date listener so the dialog's date is set before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickStatus(AlertDialog dialog, int position) {
        ((Spinner) dialog.findViewById(R.id.spn_changeStatus)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject docket(String mapId, int index) {
        // The stub keeps dockets grouped by mapid.
        return stub.data.getAsJsonObject("dockets").getAsJsonArray(mapId).get(index).getAsJsonObject();
    }

    @Test
    public void submittedStatusChangesTheDocketAndReloadsTheList() throws Exception {
        AlertDialog dialog = statusDialog();
        // The status is picked first and the date second.
        pickStatus(dialog, 2);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !dialog.isShowing());
        assertEquals("Successfully Updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", docket("501", 0).get("SID").getAsString());
        assertEquals("2026-12-17", docket("501", 0).get("StatusDate").getAsString());
        RecyclerView list = dtl.findViewById(R.id.recycleView);
        // After the update the list reloads and the card shows the new status.
        await(() -> line(card(list, 0), R.id.tv9).equals("Status : Deliverd"));
    }

    @Test
    public void statusNeedsADateAndAStatusBeforeAnythingIsSent() throws Exception {
        AlertDialog dialog = statusDialog();
        pickStatus(dialog, 2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A status with no date fails on the date check first.
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // Position 0 counts as no status.
        pickStatus(dialog, 0);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please Select Status", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // SID is unchanged, so neither attempt reached the stub.
        assertEquals("3", docket("501", 0).get("SID").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIsPreviewedAndUploadedWithTheStatus() throws Exception {
        cameraReady();
        AlertDialog dialog = statusDialog();
        ImageView camera = dialog.findViewById(R.id.img_camera);
        camera.performClick();
        // The capture was started by ManifestDtl, so the result goes straight to dtl.
        takePhoto(dtl);
        // The 800 pixel wide photo is shown at 400 pixels wide.
        assertEquals(400, ((BitmapDrawable) camera.getDrawable()).getBitmap().getWidth());
        pickStatus(dialog, 1);
        pickDate(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File[] uploaded = new File(stub.uploads, "1/D5011").listFiles();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].getName().matches("\\d+_D5011\\.png"));
        // The uploaded file is also 400 pixels wide, so the scaled image is sent, not the camera's
        // original.
        assertEquals(400, BitmapFactory.decodeFile(uploaded[0].getPath()).getWidth());
        await(() -> !dialog.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoOfAClosedDialogIsNotSentWithTheNextDocket() throws Exception {
        cameraReady();
        AlertDialog first = statusDialog();
        first.findViewById(R.id.img_camera).performClick();
        takePhoto(dtl);
        // The negative button closes the first dialog without sending its photo.
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        card(dtl.findViewById(R.id.recycleView), 1).findViewById(R.id.main_lnr).performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        pickStatus(second, 1);
        pickDate(second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !second.isShowing());
        assertEquals("3", docket("501", 1).get("SID").getAsString());
        // No folder exists for the second docket, so the first dialog's photo was not kept for the
        // next dialog.
        assertFalse(new File(stub.uploads, "1/D5012").exists());
    }

    @Test
    public void sampleSizeKeepsAFittingImageWholeAndShrinksByTheShorterSide() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 400;
        options.outHeight = 300;
        // A 400 by 300 image already fits in 400 by 400, so it is kept whole with a size of 1.
        assertEquals(1, ImagePicker.calculateInSampleSize(options, 400, 400));
        options.outWidth = 4000;
        options.outHeight = 3000;
        // For 4000 by 3000 into 1000 by 1000, the width ratio is 4 and the height ratio is 3; the
        // smaller, 3, is expected.
        assertEquals(3, ImagePicker.calculateInSampleSize(options, 1000, 1000));
        options.outWidth = 2000;
        // At 2000 by 3000, the width ratio of 2 is now the smaller, so 2 is expected.
        assertEquals(2, ImagePicker.calculateInSampleSize(options, 1000, 1000));
    }
}
