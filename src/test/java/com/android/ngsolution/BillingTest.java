/*
 * Checks the billing page against the stub server: the bill cards and the invoice search, the
 * payment dialog and its spinners, cash and cheque payments as stored by the stub, the order of
 * the form's checks, and a recorded bill shown read-only. The @Before method builds the page and
 * waits for its list. open sets the dialog field that the spinner, field, select and submit
 * helpers read, so open must run before any of them.
 */
package com.android.ngsolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.ngsolution.fragment.BillingReport;
import com.android.ngsolution.utils.LocalDB;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BillingTest extends StubTest {

    private View page;
    private RecyclerView list;
    /**
     * Set only by open; null until a test opens a bill.
     */
    private AlertDialog dialog;

    /** Signs in as employee 101 and swipes to the billing page, as a user does, through the second. */
    @Before
    public void billingPage() throws Exception {
        // Stored before MainActivity is built, ahead of the bill request that the page starts once
        // it is shown.
        LocalDB.getInstance().saveEmpID(RuntimeEnvironment.getApplication(), "101");
        page = page(BillingReport.class, 2);
        list = page.findViewById(R.id.recycleView);
        // The bills come from a background request, so the list is polled until it holds the
        // stub's three bills.
        await(() -> count(list) == 3);
    }

    /** Taps the bill at this position and waits for the dialog's employees and banks. */
    private void open(int position) throws Exception {
        card(list, position).findViewById(R.id.main_lnr).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each spinner is filled by its own request, so the dialog is used only once both hold
        // three items.
        await(() -> spinner(R.id.sp_collectedby).getCount() == 3 && spinner(R.id.spn_ngbank).getCount() == 3);
    }

    private Spinner spinner(int id) {
        return dialog.findViewById(id);
    }

    private EditText field(int id) {
        return dialog.findViewById(id);
    }

    private void select(int id, int position) {
        spinner(id).setSelection(position);
        // The spinner reports a selection through the main looper, so idling runs the listener and
        // the dialog has changed before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit() {
        // The dialog stays up when a check fails, so a click here does not by itself close it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private JsonObject bill(int index) {
        // Reads what the stub recorded, not what the screen shows.
        return stub.data.getAsJsonArray("bills").get(index).getAsJsonObject();
    }

    @Test
    public void reportNarrowsToThePickedInvoiceAndReloadsWhenCleared() throws Exception {
        View card = card(list, 0);
        assertEquals("Invoice No : DL1001", line(card, R.id.tv1));
        assertEquals("Bill To : Mehta Traders", line(card, R.id.tv3));
        assertEquals("Invoice Date : 2026-12-03", line(card(list, 1), R.id.tv2));
        assertEquals("Collected By: Anil Singh", line(card(list, 2), R.id.tv8));
        AutoCompleteTextView search = page.findViewById(R.id.sp_manifest_number);
        // Suggestion 1 is the second invoice, so the list narrows to that one bill.
        pick(search, 1);
        assertEquals(1, count(list));
        assertEquals("Invoice No : DL1002", line(card(list, 0), R.id.tv1));
        search.setText("");
        // Clearing the search reloads the whole list through a new request, hence the wait.
        await(() -> count(list) == 3);
    }

    @Test
    public void unpaidBillOpensThePaymentDialogWithEmployeesAndBanks() throws Exception {
        open(0);
        assertEquals("Bill No. : DL1001", ((TextView) dialog.findViewById(R.id.txt_billno)).getText().toString());
        assertEquals("Bill Amount : 1200", ((TextView) dialog.findViewById(R.id.txt_billamount)).getText().toString());
        assertEquals("Anil Singh", spinner(R.id.sp_collectedby).getItemAtPosition(2).toString());
        assertEquals("City Bank", spinner(R.id.spn_ngbank).getItemAtPosition(2).toString());
        assertTrue(spinner(R.id.spn_paymentmode).isEnabled());
    }

    @Test
    public void cashPaymentIsRecordedOnTheBill() throws Exception {
        open(0);
        // Position 1 is the cash mode: the cheque number and camera are hidden, and the date field
        // asks for the collected date.
        select(R.id.spn_paymentmode, 1);
        assertEquals(View.GONE, field(R.id.et_cheque_no).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.img_camera).getVisibility());
        assertEquals("Collected Date", field(R.id.et_cheque_date).getHint().toString());
        select(R.id.sp_collectedby, 2);
        select(R.id.spn_ngbank, 1);
        field(R.id.et_cheque_date).setText("2026-12-16");
        field(R.id.et_bank_deposit_date).setText("2026-12-17");
        field(R.id.et_cheque_amount).setText("1200");
        submit();
        // The success toast is only checked once the request has ended and the dialog is closed.
        await(() -> !dialog.isShowing());
        assertEquals("Successfully Updated.", ShadowToast.getTextOfLatestToast());
        JsonObject bill = bill(0);
        assertEquals("1", bill.get("MODE").getAsString());
        assertEquals("Anil Singh", bill.get("COLLECTEDBY").getAsString());
        assertEquals("1", bill.get("NGBANK").getAsString());
        assertEquals("2026-12-16", bill.get("COLLECTEDDATE").getAsString());
        assertEquals("2026-12-17", bill.get("BANKDEPOSITDATE").getAsString());
        assertEquals("1200", bill.get("DEPOSITED").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chequePaymentUploadsItsPhotoAndIsRecorded() throws Exception {
        // Grants the camera and storage permissions before the dialog opens.
        cameraReady();
        open(1);
        // Position 2 is the cheque mode, which shows the credit date and turns the amount field
        // into the cheque amount.
        select(R.id.spn_paymentmode, 2);
        assertEquals(View.VISIBLE, field(R.id.et_bank_credit_date).getVisibility());
        assertEquals("Cheque Amount", field(R.id.et_cheque_amount).getHint().toString());
        select(R.id.sp_collectedby, 1);
        select(R.id.spn_ngbank, 2);
        field(R.id.et_cheque_no).setText("445566");
        field(R.id.et_bank_name).setText("Town Bank");
        field(R.id.et_cheque_date).setText("2026-12-15");
        field(R.id.et_cheque_amount).setText("600");
        field(R.id.et_bank_deposit_date).setText("2026-12-16");
        field(R.id.et_bank_credit_date).setText("2026-12-18");
        dialog.findViewById(R.id.img_camera).performClick();
        // The capture was started through MainActivity, so the result goes to main, which relays
        // it to BillingReport.
        takePhoto(main);
        submit();
        // The photo is already on disk straight after submit, before the dialog is awaited.
        File[] uploaded = new File(stub.uploads, "2/9002").listFiles();
        assertEquals(1, uploaded.length);
        // The name is a run of digits, an underscore, the same id as the folder, and a .png
        // ending.
        assertTrue(uploaded[0].getName().matches("\\d+_9002\\.png"));
        await(() -> !dialog.isShowing());
        JsonObject bill = bill(1);
        assertEquals("2", bill.get("MODE").getAsString());
        assertEquals("Ravi Kumar", bill.get("COLLECTEDBY").getAsString());
        assertEquals("445566", bill.get("CHEQUENO").getAsString());
        assertEquals("Town Bank", bill.get("BANK_NAME").getAsString());
        assertEquals("600", bill.get("CHEQUEAMOUNT").getAsString());
        assertEquals("2026-12-18", bill.get("BANKCRDATE").getAsString());
    }

    @Test
    public void eachModeStopsAtItsFirstMissingFieldAndSendsNothing() throws Exception {
        open(0);
        // With no mode chosen, the mode check fails first.
        submit();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        select(R.id.spn_paymentmode, 1);
        select(R.id.sp_collectedby, 1);
        select(R.id.spn_ngbank, 1);
        field(R.id.et_cheque_date).setText("2026-12-16");
        field(R.id.et_bank_deposit_date).setText("2026-12-17");
        // The cash form has everything but the amount, so the amount check is the one that fails.
        submit();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());
        select(R.id.spn_paymentmode, 2);
        field(R.id.et_cheque_amount).setText("1200");
        // With an amount now given, the cheque mode stops at its own first missing field, the
        // cheque number.
        submit();
        assertEquals("Please enter cheque number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // MODE is still empty, so none of the three submits reached the stub.
        assertEquals("", bill(0).get("MODE").getAsString());
    }

    @Test
    public void recordedPaymentOpensReadOnly() throws Exception {
        // The third bill already has a payment, so its dialog shows the stored values in disabled
        // fields and hides the submit button.
        open(2);
        assertEquals("Anil Singh", field(R.id.et_collectedby).getText().toString());
        assertEquals("2026-12-02", field(R.id.et_cheque_date).getText().toString());
        assertEquals("525", field(R.id.et_cheque_amount).getText().toString());
        assertFalse(field(R.id.et_cheque_amount).isEnabled());
        assertEquals("City Bank", ((TextView) dialog.findViewById(R.id.txt_ngbank)).getText().toString());
        assertEquals("By Cash", spinner(R.id.spn_paymentmode).getSelectedItem().toString());
        assertFalse(spinner(R.id.spn_paymentmode).isEnabled());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }
}
