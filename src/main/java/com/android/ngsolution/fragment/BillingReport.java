/*
 * Shows the signed-in employee's bills in a list, lets the user narrow the list to one bill by
 * typing its label, and opens a dialog for recording how a bill was paid. billingReportApI fetches
 * the bills and builds both the list and the label suggestions. Tapping a row goes to alertDialog,
 * which either shows a payment already recorded or offers a cash or cheque form. The form fills
 * its collector and bank spinners from two more GET calls, and its submit button checks the
 * entries before cashApicall or chequeApicall posts them. Spinner picks, dialog fields and the
 * photo path live in fragment fields, so the newest dialog's views are what the post and camera
 * code read.
 */
package com.android.ngsolution.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ngsolution.MyConstant;
import com.android.ngsolution.R;
import com.android.ngsolution.adapter.Adapter;
import com.android.ngsolution.model.BANKDTO;
import com.android.ngsolution.model.BillingReportModel;
import com.android.ngsolution.model.EmployeeDTO;
import com.android.ngsolution.model.ManiFestDtlDTO;
import com.android.ngsolution.model.Myspinner;
import com.android.ngsolution.task.CallApiGet;
import com.android.ngsolution.task.CallApiPost;
import com.android.ngsolution.utils.CheckNetworkState;
import com.android.ngsolution.utils.ImagePicker;
import com.android.ngsolution.utils.LocalDB;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The bills are reloaded each time the page becomes visible, from onCreateView or from
 * setUserVisibleHint, whichever runs once the view exists.
 */
public class BillingReport extends Fragment {

    /**
     * Null until onCreateView runs; setUserVisibleHint checks it so that it never touches views
     * that are not built yet.
     */
    private View view = null;
    private RecyclerView recycleView;
    /**
     * The adapter now on the list; it is replaced on each load and on each suggestion pick, and
     * every new one needs the row click handler set again.
     */
    private Adapter adapter;
    /**
     * A text field with suggestions, not a spinner; emptying it reloads the whole list.
     */
    private AutoCompleteTextView sp_manifest_number;
    /**
     * Used by cashApicall and chequeApicall; billingReportApI shows its own local dialog instead.
     */
    private ProgressDialog progressDialog;
    /**
     * The last parsed reply; the suggestion click handler filters this list, so it must be the
     * list the suggestions were built from.
     */
    private List<BillingReportModel> billingReportModels;
    private Spinner sp_collectedby, spn_ngbank;
    /**
     * spn_id holds the payment mode value "0", "1" or "2", spn_collected_by the chosen employee's
     * name, spn_collected_by_id that employee's id and spn_ngbank_id the chosen bank's id; spinner
     * callbacks write them and the submit check and post methods read them.
     */
    private String spn_text = "", spn_id = "", spn_collected_by = "", spn_ngbank_id = "", spn_collected_by_id = "";
    /**
     * These point at the views of the most recently opened dialog; each alertDialog call assigns
     * them again.
     */
    private EditText et_collectedby,et_bank_deposit_date,et_cheque_no,et_cheque_date,et_cheque_amount,et_bank_name,et_bank_credit_date;
    /**
     * Camera button of the latest dialog; onActivityResult also shows the photo preview on it.
     */
    private ImageView img_camera;
    /**
     * Filled by employeeListApI; null until its first reply is parsed.
     */
    private List<EmployeeDTO> employeeDTO = null;
    /**
     * Filled by bankListApI; alertDialog reads it before the new reply arrives, so at that point
     * it may hold the list from an earlier dialog or still be null.
     */
    private List<BANKDTO> bankdtos = null;
    /**
     * Local path of the cheque photo; empty means no photo, and it is cleared when a dialog opens
     * and after a successful cheque post.
     */
    private String imagePath="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.billing_report, container, false);

        recycleView = view.findViewById(R.id.recycleView);
        sp_manifest_number = view.findViewById(R.id.sp_manifest_number);
        // Cleared before the watcher below is attached, so this does not start a load.
        sp_manifest_number.setText("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());

        // Used only by the two post calls.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));

        // Only afterTextChanged acts; the suggestion filtering itself is done by the
        // AutoCompleteTextView adapter.
        sp_manifest_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field reloads, bringing back every bill after a filter; typing a
                // label does not call the server.
                if (s.length() == 0 ){
                    billingReportApI();
                }
            }
        });

        // The pager can show this page before its view exists; then the bills load here.
        if (getUserVisibleHint())
            billingReportApI();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A non-null view means onCreateView has run, so sp_manifest_number exists; clearing it
        // drops any filter left from the last visit.
        if (isVisibleToUser && view != null) {
            sp_manifest_number.setText("");
            billingReportApI();
        }
    }

    /**
     * Loads the bills with a GET whose URL is the BILLINGREPORT base followed by the employee id
     * from LocalDB, then replaces the list adapter and the suggestions. Without a network only a
     * toast appears and the list keeps what it had.
     */
    private void billingReportApI() {
        if (CheckNetworkState.isNetworkAvailable(getActivity())) {
            String url = MyConstant.WebUrls.BILLINGREPORT + LocalDB.getInstance().getEmpID(getActivity());


            // A new dialog per call that cannot be cancelled, so the user cannot tap stale rows
            // while the list loads.
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
            progressDialog.show();
            new CallApiGet(getActivity(), url, new CallApiGet.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    // A reply that arrives after the page has left its activity is dropped.
                    if (getActivity() == null)
                        return;

                    progressDialog.dismiss();
                    // The TypeToken keeps the generic element type, so Gson builds
                    // BillingReportModel objects rather than maps.
                    Type typ = new TypeToken<List<BillingReportModel>>(){}.getType();
                    if (result != null) {

                        Gson gson = new Gson();
                        try {
                            // A malformed body is sent to onException, so the user sees the same
                            // error toast as for a failed call.
                            billingReportModels = gson.fromJson(result, typ);
                        } catch (JsonSyntaxException e) {
                            onException(0, e);
                            return;
                        }
                         // An empty array clears the list below; a null result from Gson skips
                         // both branches and leaves the list as it was.
                         if (billingReportModels != null) {
                             if (billingReportModels.size() > 0) {
                                 adapter = new Adapter(billingReportModels,getActivity(),8,"");
                                 recycleView.setAdapter(adapter);

                                 // Each suggestion is the state alias and invoice number joined
                                 // with no separator; e.g. "AB" and "123" give "AB123", the same
                                 // label the dialog shows as the bill number.
                                 List<Myspinner> list = new ArrayList<>();
                                 for (int i = 0; i < billingReportModels.size(); i++) {
                                     Myspinner spin = new Myspinner();
                                     spin.setSpinnerText(billingReportModels.get(i).getSTATE_ALS() + billingReportModels.get(i).getINVOICENUM());

                                     list.add(spin);
                                 }
                                 ArrayAdapter<Myspinner> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
                                 spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                 // Suggestions appear after a single typed character.
                                 sp_manifest_number.setThreshold(1);
                                 sp_manifest_number.setAdapter(spinnerAdapter);
                                 sp_manifest_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                     @Override
                                     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                         try {
                                             // The item is read through parent because position
                                             // counts within the filtered suggestions, not within
                                             // the full list.
                                             Myspinner spin = (Myspinner) parent.getItemAtPosition(position);
                                             String title = spin.getSpinnerText();
                                             List<BillingReportModel> list = new ArrayList<>();

                                             // Every bill whose label equals the picked one,
                                             // ignoring case, is kept, so bills that share a label
                                             // all stay visible; the adapter is rebuilt on each
                                             // match and the last one holds them all.
                                             for (int i = 0; i < billingReportModels.size(); i++) {
                                                 if (title.equalsIgnoreCase(billingReportModels.get(i).getSTATE_ALS() + billingReportModels.get(i).getINVOICENUM())) {
                                                     list.add(billingReportModels.get(i));
                                                     adapter = new Adapter(list, getActivity(), 8,"");
                                                     recycleView.setAdapter(adapter);
                                                     // A new adapter starts without a click handler, so
                                                     // one is attached here or tapping a row would not
                                                     // open the dialog.
                                                     if (adapter != null) {
                                                         adapter.setClick(new Adapter.Click() {
                                                             @Override
                                                             public void onClick(BillingReportModel billingReportModel) {
                                                                 alertDialog(billingReportModel);
                                                             }

                                                             @Override
                                                             public void onClick(int position, ManiFestDtlDTO manifestDtl) {

                                                             }
                                                         });
                                                     }
                                                    }
                                             }
                                         } catch (Exception e) {
                                             // Any failure while filtering is swallowed and the
                                             // list stays as it was.
                                             e.getMessage();
                                         }
                                        }
                                 });
                             } else
                                 recycleView.setAdapter(null);
                         }
                        // Attaches the row click to the adapter built above, so tapping a bill
                        // opens its payment dialog.
                        if (adapter != null) {
                            adapter.setClick(new Adapter.Click() {
                                @Override
                                public void onClick(BillingReportModel billingReportModel) {
                                    alertDialog(billingReportModel);
                                }

                                @Override
                                public void onClick(int position, ManiFestDtlDTO manifestDtl) {

                                }
                            });
                        }
                    }
                }

                // Also reached from the parse failure above, with status 0.
                @Override
                public void onException(int statusCode, Exception e) {
                    if (getActivity() == null)
                        return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_api), Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds the payment dialog for one bill. A non-empty MODE means a payment is recorded, so its
     * values are shown disabled and the buttons are hidden. An empty MODE gives an editable form
     * with Submit and Close. The collector and bank lists arrive in the background after the
     * dialog is built.
     */
    private void alertDialog(final BillingReportModel billingReportModel) {
        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.billing_report_alert, null);
        // A new dialog starts without a photo, so a path left by an earlier dialog is not uploaded
        // for this bill.
        imagePath = "";

        TextView txt_billno = alertView.findViewById(R.id.txt_billno);
        TextView txt_billamount = alertView.findViewById(R.id.txt_billamount);

        txt_billno.setText("Bill No. : " + billingReportModel.getSTATE_ALS() + billingReportModel.getINVOICENUM());
        txt_billamount.setText("Bill Amount : " + billingReportModel.getTTAMOUT());

        final TextView txt_ngbank = alertView.findViewById(R.id.txt_ngbank);
        // Assigning the shared fields to this dialog's views means the submit, post and camera
        // code always work on the newest dialog.
        img_camera=alertView.findViewById(R.id.img_camera);
        sp_collectedby = alertView.findViewById(R.id.sp_collectedby);
        spn_ngbank = alertView.findViewById(R.id.spn_ngbank);
        et_collectedby = alertView.findViewById(R.id.et_collectedby);
        et_bank_deposit_date = alertView.findViewById(R.id.et_bank_deposit_date);
        // Each date field opens a picker on touch down only, so one touch gives one picker;
        // returning false lets the field handle the touch as well.
        et_bank_deposit_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    pickDate(et_bank_deposit_date);
                }
                return false;
            }
        });
        et_cheque_no=alertView.findViewById(R.id.et_cheque_no);
        et_cheque_date=alertView.findViewById(R.id.et_cheque_date);
        et_cheque_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    pickDate(et_cheque_date);
                }
                return false;
            }
        });
        et_cheque_amount=alertView.findViewById(R.id.et_cheque_amount);
        et_bank_name=alertView.findViewById(R.id.et_bank_name);
        et_bank_credit_date=alertView.findViewById(R.id.et_bank_credit_date);
        et_bank_credit_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    pickDate(et_bank_credit_date);
                }
                return false;
            }
        });


        // Both lists load in the background; their spinners stay empty until the replies arrive,
        // and without a network they stay empty.
        employeeListApI();
        bankListApI(billingReportModel, txt_ngbank);

        Spinner spn_paymentmode = alertView.findViewById(R.id.spn_paymentmode);
        // Value "0" marks the placeholder that the submit check rejects; "1" is cash and "2" is
        // cheque, the same values the read-only branch below compares with MODE.
        final Myspinner[] spinners = {
                new Myspinner("Select Payment Mode", "0"),
                new Myspinner("By Cash", "1"),
                new Myspinner("By Cheque", "2"),
        };
        final ArrayAdapter<Myspinner> spinnerArrayAdapter = new ArrayAdapter<Myspinner>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, spinners);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_paymentmode.setAdapter(spinnerArrayAdapter);

        // Reshapes the form for the chosen mode: cash hides the cheque number, bank name, credit
        // date and camera and relabels the date and amount hints, while cheque shows them again.
        // The placeholder changes nothing.
        spn_paymentmode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    Myspinner myspinner = (Myspinner) spn_paymentmode.getAdapter().getItem(i);
                    spn_text = myspinner.getSpinnerText();
                    spn_id = myspinner.getValue();

                    if (spn_id.equalsIgnoreCase("1")) {
                        img_camera.setVisibility(View.GONE);
                        et_cheque_date.setHint("Collected Date");
                        et_cheque_amount.setHint("Amount");
                        et_cheque_no.setVisibility(View.GONE);
                        et_bank_name.setVisibility(View.GONE);
                        et_bank_credit_date.setVisibility(View.GONE);
                    }
                    else if (spn_id.equalsIgnoreCase("2")) {
                        img_camera.setVisibility(View.VISIBLE);
                        et_cheque_date.setHint("Cheque Date");
                        et_cheque_amount.setHint("Cheque Amount");
                        et_cheque_no.setVisibility(View.VISIBLE);
                        et_bank_name.setVisibility(View.VISIBLE);
                        et_bank_credit_date.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The recorded payment is copied from the bill into the fields, which are then disabled.
        if (!billingReportModel.getMODE().equalsIgnoreCase("")) {
            img_camera.setVisibility(View.GONE);
            txt_ngbank.setVisibility(View.VISIBLE);
            spn_ngbank.setVisibility(View.GONE);
            sp_collectedby.setVisibility(View.GONE);
            et_collectedby.setVisibility(View.VISIBLE);

            // The collector is shown as text, as the bill stores the collector's name, which is
            // also what the posts send.
            et_collectedby.setText(billingReportModel.getCOLLECTEDBY());
            et_collectedby.setEnabled(false);
            // Cash keeps its date, amount and deposit date in COLLECTEDDATE, DEPOSITED and
            // BANKDEPOSITDATE, and any other mode keeps them in CHEQUEDATE, CHEQUEAMOUNT and
            // DEPOSITDATE; these three checks pick the right one for each shared field.
            if (billingReportModel.getMODE().equalsIgnoreCase("1")) {
                et_cheque_date.setText(billingReportModel.getCOLLECTEDDATE());
            }
            else {
                et_cheque_date.setText(billingReportModel.getCHEQUEDATE());
            }
            et_cheque_date.setEnabled(false);
            if (billingReportModel.getMODE().equalsIgnoreCase("1")) {
                et_cheque_amount.setText(billingReportModel.getDEPOSITED());
            }
            else {
                et_cheque_amount.setText(billingReportModel.getCHEQUEAMOUNT());
            }
            et_cheque_amount.setEnabled(false);

            if (billingReportModel.getMODE().equalsIgnoreCase("1")) {
                et_bank_deposit_date.setText(billingReportModel.getBANKDEPOSITDATE());
            }
            else {
                et_bank_deposit_date.setText(billingReportModel.getDEPOSITDATE());
            }
            et_bank_deposit_date.setEnabled(false);

            et_cheque_no.setEnabled(false);
            et_cheque_no.setText(billingReportModel.getCHEQUENO());
            et_bank_name.setEnabled(false);
            et_bank_name.setText(billingReportModel.getBANK_NAME());
            et_bank_credit_date.setEnabled(false);
            et_bank_credit_date.setText(billingReportModel.getBANKCRDATE());

            // Shows the recorded mode in the disabled spinner; a MODE that matches no entry leaves
            // it on the placeholder.
            for (int i = 0; i < spinners.length; i++) {
                if (billingReportModel.getMODE().equalsIgnoreCase(spinners[i].getValue())) {

                    spn_paymentmode.setSelection(i);
                    break;
                }
            }
            spn_paymentmode.setEnabled(false);

            // Names the bank from a list loaded by an earlier dialog, if there is one; bankListApI
            // also sets this text once its own reply arrives.
            if (bankdtos != null) {
                for (int i = 0; i < bankdtos.size(); i++) {
                    if (billingReportModel.getNGBANK().equalsIgnoreCase(bankdtos.get(i).getID())) {

                        txt_ngbank.setText(bankdtos.get(i).getBANKNAME());
                        break;
                    }
                }
                spn_ngbank.setEnabled(false);
            }
        }
        else {

            // Empty MODE: the collector and bank are picked from spinners and every entry field is
            // open for input.
            sp_collectedby.setVisibility(View.VISIBLE);
            et_collectedby.setVisibility(View.GONE);
            et_collectedby.setEnabled(false);
            et_cheque_date.setEnabled(true);
            et_cheque_amount.setEnabled(true);
            et_bank_deposit_date.setEnabled(true);
            et_cheque_no.setEnabled(true);
            et_bank_name.setEnabled(true);
            et_bank_credit_date.setEnabled(true);
            spn_paymentmode.setEnabled(true);
            spn_ngbank.setEnabled(true);
            txt_ngbank.setVisibility(View.GONE);
            spn_ngbank.setVisibility(View.VISIBLE);

        }

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermissionAndOpenCamera();
            }
        });

        // The listeners given here do nothing; the real submit handler is set on the button after
        // show.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(alertView);
        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.setNegativeButton(getActivity().getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
         final AlertDialog alert = alertDialog.create();
        // getButton returns null until the dialog has been shown, so hiding the buttons and
        // replacing the submit handler must come after this call.
        alert.show();

        // A recorded payment gets no buttons; the dialog can still be left with Back or by tapping
        // outside it.
        if (billingReportModel.getMODE().equalsIgnoreCase("")){
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
        } else {
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        }

        // Replacing the button's own click listener stops Submit from closing the dialog, so it
        // stays open while checks fail and is dismissed only after a successful post. Checks run
        // in order and only the first missing entry gets a toast; e.g. cash with no collector
        // shows "Please select collected by" even if the dates are empty too.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!spn_id.equalsIgnoreCase("0")){

                    // Cash needs a collector, a bank, the collected date, the deposit date and the
                    // amount.
                    if (spn_id.equalsIgnoreCase("1")){ //cash

                        if (!spn_collected_by_id.equalsIgnoreCase("0")){

                            if (!spn_ngbank_id.equalsIgnoreCase("0")){

                                if (!et_cheque_date.getText().toString().equalsIgnoreCase("")){

                                    if (!et_bank_deposit_date.getText().toString().equalsIgnoreCase("")){

                                        if (!et_cheque_amount.getText().toString().equalsIgnoreCase("")){

                                            cashApicall(billingReportModel,alert);

                                        }
                                        else {
                                            Toast.makeText(getActivity(),"Please enter amount",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(getActivity(),"Please select bank deposit date",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toast.makeText(getActivity(),"Please select collected date",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getActivity(),"Please select NG Bank",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(getActivity(),"Please select collected by",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (spn_id.equalsIgnoreCase("2")){ //cheque

                        if (!spn_collected_by_id.equalsIgnoreCase("0")){

                            if (!spn_ngbank_id.equalsIgnoreCase("0")){

                                if (!et_cheque_date.getText().toString().equalsIgnoreCase("")){

                                    if (!et_bank_deposit_date.getText().toString().equalsIgnoreCase("")){

                                        if (!et_cheque_amount.getText().toString().equalsIgnoreCase("")){

                                            if (!et_cheque_no.getText().toString().equalsIgnoreCase("")){

                                                if (!et_bank_name.getText().toString().equalsIgnoreCase("")){

                                                    if (!imagePath.equalsIgnoreCase("")){

                                                        // The upload name is the text after "cache/" with
                                                        // ".jpg" removed, then "_" and the bill's DTID; e.g.
                                                        // ".../cache/img7.jpg" with DTID 42 gives "img7_42".
                                                        String[] results = imagePath.split("cache/");
                                                        String imageName = results[1].replace(".jpg","");
                                                        String name = imageName + "_" + billingReportModel.getDTID();

                                                        // The cheque post is started right after this call
                                                        // returns; it does not wait on any upload reply.
                                                        ImagePicker.uploadImage(MyConstant.WebUrls.IMAGEUPLOAD,imagePath,billingReportModel.getDTID(), name,"2");
                                                        chequeApicall(billingReportModel,alert);
                                                    }
                                                    else {
                                                        chequeApicall(billingReportModel,alert);
                                                    }
                                                }
                                                else {
                                                    Toast.makeText(getActivity(),"Please enter bank name",Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else {
                                                Toast.makeText(getActivity(),"Please enter cheque number",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else {
                                            Toast.makeText(getActivity(),"Please enter cheque amount",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        Toast.makeText(getActivity(),"Please select bank deposit date",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    Toast.makeText(getActivity(),"Please select cheque date",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getActivity(),"Please select NG Bank",Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(getActivity(),"Please select collected by",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    Toast.makeText(getActivity(),"Please select payment mode",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts a cash payment as JSON to SAVEAMTCASH; the collected date and amount come from the
     * fields the cheque form also uses for its cheque date and amount.
     */
    private void cashApicall(BillingReportModel billingReportModel, final AlertDialog alertDialog) {

        if (CheckNetworkState.isNetworkAvailable(getActivity())) {

            try {
                // Showing and dismissing are wrapped so that an exception from the dialog window
                // is ignored and the post still goes out.
                progressDialog.show();
            } catch (Exception e) {

            }

            JSONObject object = new JSONObject();
            try {
                object.put("dtid", billingReportModel.getDTID());
                // COLLECTEDBY carries the collector's name; the id is only used by the submit
                // check.
                object.put("COLLECTEDBY", spn_collected_by);
                object.put("COLLECTEDDATE", et_cheque_date.getText().toString());
                object.put("BANKDEPOSITDATE", et_bank_deposit_date.getText().toString());
                object.put("DEPOSITED", et_cheque_amount.getText().toString());
                object.put("NGBANK", spn_ngbank_id);
            } catch (Exception e) {

            }

            new CallApiPost(getActivity(), MyConstant.WebUrls.SAVEAMTCASH, object.toString(),new CallApiPost.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    // A reply that arrives after the fragment has left its activity is dropped, so
                    // no toast or view work runs without a context.
                    if (getActivity() == null)
                        return;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    if (result != null) {
                            // The server signals success with a body of "1", with or without a
                            // trailing newline, and any other body counts as an error. On success
                            // the bills are reloaded so the paid bill carries its new MODE, and
                            // the dialog is closed.
                            if (result.equalsIgnoreCase("1") || result.equalsIgnoreCase("1\n")) {
                                billingReportApI();
                                alertDialog.dismiss();
                                Toast.makeText(getActivity(), "Successfully Updated.", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onException(int statusCode, Exception e) {
                    if (getActivity() == null)
                        return;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts a cheque payment as JSON to SAVEAMTCHEQUE with the cheque number, bank name, dates and
     * amount; the same "1" reply rule decides success.
     */
    private void chequeApicall(BillingReportModel billingReportModel, final AlertDialog alertDialog) {

        if (CheckNetworkState.isNetworkAvailable(getActivity())) {

            try {
                progressDialog.show();
            } catch (Exception e) {

            }

            // All values are read from the dialog's fields when the post is built, after the
            // submit checks have passed.
            JSONObject object = new JSONObject();
            try {
                object.put("dtid", billingReportModel.getDTID());
                object.put("COLLECTEDBY", spn_collected_by);
                object.put("CHEQUENO", et_cheque_no.getText().toString());
                object.put("BANK_NAME", et_bank_name.getText().toString());
                object.put("CHEQUEDATE", et_cheque_date.getText().toString());
                object.put("CHEQUEAMOUNT", et_cheque_amount.getText().toString());
                object.put("DEPOSITDATE", et_bank_deposit_date.getText().toString());
                object.put("BANKCRDATE",  et_bank_credit_date.getText().toString());
                object.put("NGBANK", spn_ngbank_id);
            } catch (Exception e) {

            }

            new CallApiPost(getActivity(), MyConstant.WebUrls.SAVEAMTCHEQUE, object.toString(),new CallApiPost.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    if (getActivity() == null)
                        return;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    if (result != null) {
                        if (result.equalsIgnoreCase("1") || result.equalsIgnoreCase("1\n")) {
                            billingReportApI();
                            alertDialog.dismiss();
                            Toast.makeText(getActivity(), "Successfully Updated.", Toast.LENGTH_SHORT).show();
                            // The photo is cleared only on success, so after a failed post it is
                            // still there for the next try.
                            imagePath = "";
                        } else
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onException(int statusCode, Exception e) {
                    if (getActivity() == null)
                        return;
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_api), Toast.LENGTH_SHORT).show();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a date picker set to today and writes the choice into dateField as year-month-day
     * without zero padding; e.g. monthOfYear 2 and dayOfMonth 5 give "-3-5" at the end, since
     * monthOfYear counts from 0.
     */
    private void pickDate(final EditText dateField) {
        // Hides the keyboard that the touch on the field would otherwise bring up.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateField.getWindowToken(), 0);

        final Calendar c = Calendar.getInstance();
        Integer mYear, mMonth, mDay;
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            dateField.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                        catch (Exception e){
                            e.getMessage();
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Opens the camera only when both the camera and storage permissions are held, otherwise asks
     * for the missing ones; this class has no handler for request code 1, so the user taps again
     * after granting.
     */
    private void checkCameraPermissionAndOpenCamera() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            addCameraPermission();
        }
    }

    /**
     * Starts the camera app with its output pointed at ImagePicker's temp file through a file Uri.
     */
    public void openCamera() {
        // Installing a policy from a fresh builder replaces the VM policy, so passing the file Uri
        // below does not raise FileUriExposedException.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImagePicker.getTempFile(getActivity())));
        // Started through the activity with request code 100; onActivityResult in this class acts
        // only on that code.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * Asks, with request code 1, only for the permissions not yet granted; when both are held
     * nothing is requested.
     */
    private void addCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
        }
    }

    /**
     * For a successful photo with code 100, loads the picture through ImagePicker at MIN_QUALITY
     * with 400, saves it to get imagePath, and shows a 400 by 400 sampled copy on the camera
     * button. Any failure shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            try {

                Bitmap bi = ImagePicker.getBitmap(getActivity(), resultCode, data, ImagePicker.ResizeType.MIN_QUALITY, 400);
                if (bi != null) {
                    imagePath = ImagePicker.getFilePath(getActivity(), bi);

                    Bitmap bm = ImagePicker.decodeSampledBitmapFromResource(imagePath, 400, 400);

                    img_camera.setImageBitmap(bm);
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), "Error,Please try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the employees for the collector spinner; the first entry is a placeholder valued "0"
     * so the submit check can tell that nothing was chosen.
     */
    private void employeeListApI() {


        if (CheckNetworkState.isNetworkAvailable(getActivity())) {
            new CallApiGet(getActivity(), MyConstant.WebUrls.EMPLOYEE_LIST, new CallApiGet.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    if (getActivity() == null)
                        return;

                    if (result != null) {

                        Type typ1 = new TypeToken<List<EmployeeDTO>>(){}.getType();
                        Gson gson = new Gson();
                        try {
                            // On a parse failure the assignment never happens, so employeeDTO
                            // keeps its previous value and the spinner is not rebuilt.
                            employeeDTO = gson.fromJson(result, typ1);
                        } catch (JsonSyntaxException e) {
                            onException(0, e);
                            return;
                        }

                        List<Myspinner> list = new ArrayList<>();

                        list.add(new Myspinner("Select Collected By", "0"));

                        for (int i = 0; i < employeeDTO.size(); i++) {

                            Myspinner spin = new Myspinner();
                            spin.setSpinnerText(employeeDTO.get(i).getEmpName());
                            spin.setValue(employeeDTO.get(i).getEmpId());
                            list.add(spin);
                        }

                        ArrayAdapter<Myspinner> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_collectedby.setAdapter(adapter);
                        // Each pick stores the employee's name for the post and the id for the
                        // check; the spinner reports its first item once laid out, so a new dialog
                        // starts from the placeholder's "0".
                        sp_collectedby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {

                                    Myspinner myspinner = (Myspinner) sp_collectedby.getAdapter().getItem(position);
                                            spn_collected_by = myspinner.getSpinnerText();
                                            spn_collected_by_id = myspinner.getValue();

                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }

                @Override
                public void onException(int statusCode, Exception e) {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the banks for the bank spinner and, for a recorded payment, also writes its bank's
     * name into txt_ngbank.
     */
    private void bankListApI(final BillingReportModel billingReportModel, final TextView txt_ngbank) {
        if (CheckNetworkState.isNetworkAvailable(getActivity())) {
            new CallApiGet(getActivity(), MyConstant.WebUrls.BANK_LIST, new CallApiGet.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    if (getActivity() == null)
                        return;

                    if (result != null) {

                        Type typ1 = new TypeToken<List<BANKDTO>>(){}.getType();
                        Gson gson = new Gson();
                        try {
                            // A malformed body leaves bankdtos as it was and the spinner empty.
                            bankdtos = gson.fromJson(result, typ1);
                        } catch (JsonSyntaxException e) {
                            onException(0, e);
                            return;
                        }

                        List<Myspinner> list = new ArrayList<>();

                        // Placeholder valued "0", which the submit check rejects as "Please select
                        // NG Bank".
                        list.add(new Myspinner("Select NG Bank", "0"));

                        for (int i = 0; i < bankdtos.size(); i++) {

                            Myspinner spin = new Myspinner();
                            spin.setSpinnerText(bankdtos.get(i).getBANKNAME());
                            spin.setValue(bankdtos.get(i).getID());
                            list.add(spin);
                            // A recorded payment's bank, which the dialog could not name before this list came.
                            if (bankdtos.get(i).getID().equalsIgnoreCase(billingReportModel.getNGBANK()))
                                txt_ngbank.setText(bankdtos.get(i).getBANKNAME());
                        }

                        ArrayAdapter<Myspinner> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, list);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spn_ngbank.setAdapter(adapter);
                        spn_ngbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                try {

                                    Myspinner myspinner = (Myspinner) spn_ngbank.getAdapter().getItem(position);

                                    // Only the id is kept; it is posted as NGBANK.
                                    spn_ngbank_id = myspinner.getValue();


                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }

                @Override
                public void onException(int statusCode, Exception e) {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }
}
