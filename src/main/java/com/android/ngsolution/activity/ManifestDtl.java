/*
 * Loads the docket entries of one manifest by GET, using the map id passed in the intent, and
 * lists them. Tapping an entry opens a dialog where the user picks a date and a status and can
 * take a photo. On submit the photo is uploaded if one was taken, and the update is posted; a
 * reply of "1" reloads the list. The fields spn_id, spn_text, imagePath and imgcamera are shared
 * state: the dialog's spinner and the camera result write them, and the submit handler reads them.
 * A dialog must already be open before a camera result arrives, because the preview goes into its
 * image view.
 */
package com.android.ngsolution.activity;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ngsolution.MyConstant;
import com.android.ngsolution.R;
import com.android.ngsolution.adapter.Adapter;
import com.android.ngsolution.model.BillingReportModel;
import com.android.ngsolution.model.ManiFestDtlDTO;
import com.android.ngsolution.model.Myspinner;
import com.android.ngsolution.task.CallApiGet;
import com.android.ngsolution.task.CallApiPost;
import com.android.ngsolution.utils.ACWFonts;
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

public class ManifestDtl extends AppCompatActivity {

    private RecyclerView recycleView;
    private Adapter adapter;
    /**
     * Map id from the intent extras. It is appended to the docket detail URL and sent as MapID in
     * each update.
     */
    private String mapid = "";
    /**
     * Taken from the intent and passed unchanged to the adapter.
     */
    private String check = "";
    /**
     * Status value of the chosen spinner entry. "0" is the "Change Status" placeholder, which
     * submit rejects.
     */
    private String spn_id = "0";
    private String spn_text = "";
    private ImageView imgcamera;
    /**
     * Path of the photo from the last camera result. An empty value means no photo, so submit
     * skips the upload.
     */
    private String imagePath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfestdtl);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getExtras() is dereferenced directly, so the activity must be started with extras
        // carrying mapid and check.
        mapid = getIntent().getExtras().getString("mapid");
        check = getIntent().getExtras().getString("check");

        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(ManifestDtl.this));
        txtHeader.setText(getResources().getString(R.string.app_name));
        getSupportActionBar().setTitle("");

        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.back_arrow));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recycleView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        // The list is fetched once on creation and again after each successful update.
        updateManifestApI();

    }

    private void updateManifestApI() {
        if (CheckNetworkState.isNetworkAvailable(ManifestDtl.this)) {
            // With a map id of 57 the request goes to BASEURL + "GetDocketData?id=57".
            String manifestAPI = MyConstant.WebUrls.MANIFESTDATA_DTL + mapid;
            final ProgressDialog progressDialog = new ProgressDialog(ManifestDtl.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            new CallApiGet(ManifestDtl.this, manifestAPI, new CallApiGet.CallApiListener() {
                @Override
                public void onFinish(String result) {
                    // A reply that arrives after this screen is gone is dropped.
                    if (isDestroyed())
                        return;
                    progressDialog.dismiss();
                    // The TypeToken keeps the generic element type, so Gson builds ManiFestDtlDTO
                    // objects instead of generic maps.
                    Type listType = new TypeToken<List<ManiFestDtlDTO>>() {
                    }.getType();
                    List<ManiFestDtlDTO> gsonList;
                    try {
                        gsonList = new Gson().fromJson(result, listType);
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON goes through the same path as a network failure: the
                        // dialog is dismissed and the error toast shown.
                        onException(0, e);
                        return;
                    }
                    // A null result (Gson returns null for null input) or an empty array changes
                    // nothing and shows no message, so a reload that returns nothing leaves the
                    // old list on screen.
                    if (gsonList != null && gsonList.size() > 0) {
                        // A new adapter is built on each load, so a reload after an update
                        // replaces both the rows and the click listener.
                        adapter = new Adapter(gsonList, ManifestDtl.this, 9, check, "");
                        recycleView.setAdapter(adapter);
                        if (adapter != null) {
                            // Only the docket row callback is used here; it opens the update
                            // dialog for that entry. The billing report callback does nothing.
                            adapter.setClick(new Adapter.Click() {
                                @Override
                                public void onClick(int position, ManiFestDtlDTO manifestDtl) {
                                    alertDialog(position, manifestDtl);
                                }

                                @Override
                                public void onClick(BillingReportModel billingReportModel) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onException(int i, Exception e) {
                    if (isDestroyed())
                        return;
                    progressDialog.dismiss();
                    Toast.makeText(ManifestDtl.this, getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            Toast.makeText(ManifestDtl.this, MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one openCamera uses, and cancelled captures are ignored.
        if (resultCode == RESULT_OK && requestCode == 100) {
            try {

                Bitmap bitmap = ImagePicker.getBitmap(ManifestDtl.this, resultCode, data, ImagePicker.ResizeType.MIN_QUALITY, 400);
                if (bitmap != null) {
                    // The decoded bitmap is written out through ImagePicker, and the returned path
                    // becomes imagePath. Submit later uploads that path and builds the upload name
                    // from it.
                    imagePath = ImagePicker.getFilePath(ManifestDtl.this, bitmap);
                    Bitmap scaledBitmap = ImagePicker.decodeSampledBitmapFromResource(imagePath, 400, 400);
                    // imgcamera is the image view of the most recently opened dialog, so the
                    // preview lands there.
                    imgcamera.setImageBitmap(scaledBitmap);

                }

            } catch (Exception e) {
                Toast.makeText(ManifestDtl.this, "Error,Please try again", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    //method for alertdilog----------
    private void alertDialog(final int position, final ManiFestDtlDTO manifestDtl) {
        // The view is inflated with no parent because the AlertDialog attaches it.
        View alertView = LayoutInflater.from(ManifestDtl.this).inflate(R.layout.manifest_alert, null);
        // Clearing the path stops a photo taken for an earlier docket from being uploaded with
        // this one.
        imagePath = "";
        final Spinner spn_changeStatus = alertView.findViewById(R.id.spn_changeStatus);
        // Status entries carry the ids sent as statusid: "0" is the placeholder, "3" is in transit
        // and "4" is delivered.
        Myspinner detail[] = {new Myspinner("Change Status", "0"), new Myspinner("In transit", "3"), new Myspinner("Deliverd", "4")};
        ArrayAdapter<Myspinner> adapterchangeStatus = new ArrayAdapter<Myspinner>(this, android.R.layout.simple_dropdown_item_1line, detail);
        adapterchangeStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_changeStatus.setAdapter(adapterchangeStatus);
        spn_changeStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The chosen entry's text and value are copied into the shared fields, where
                    // submit and the update request read them.
                    Myspinner myspinnerType = (Myspinner) spn_changeStatus.getAdapter().getItem(position);
                    spn_text = myspinnerType.getSpinnerText();
                    spn_id = myspinnerType.getValue();


                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Spinner end-----------
        imgcamera = alertView.findViewById(R.id.img_camera);
        final TextView txtdate = alertView.findViewById(R.id.txt_date);
        TextView txt_docket_num = alertView.findViewById(R.id.txt_docket_number);
        txt_docket_num.setText("Docket No. : " + manifestDtl.getDOCKET_NO());
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(txtdate);
            }
        });

        imgcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermissionAndOpenCamera();
            }
        });


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ManifestDtl.this);
        alertDialog.setView(alertView);
        // The empty listener only creates the button. The real handler is attached after show(),
        // because AlertDialog closes the dialog on any button listener set here, and a failed
        // validation must keep it open.
        alertDialog.setPositiveButton(getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        // getButton returns the button only once the dialog is shown, which is why this follows
        // dialog.show().
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date must be neither empty nor the "Select Date" placeholder, then a real
                // status is needed; the photo is optional.
                if (!txtdate.getText().toString().equalsIgnoreCase("") && !txtdate.getText().toString().equalsIgnoreCase("Select Date")) {
                    if (!spn_id.equalsIgnoreCase("0")) {
                        if (!imagePath.equalsIgnoreCase("")) {
                            // The upload name is the file name after "cache/" without ".jpg", plus
                            // an underscore and the docket number. For example,
                            // ".../cache/abc.jpg" with docket D1 gives "abc_D1". The update
                            // request is sent right after the upload call is made.
                            ImagePicker.uploadImage(MyConstant.WebUrls.IMAGEUPLOAD, imagePath, manifestDtl.getDOCKET_NO(),
                                    imagePath.split("cache/")[1].replace(".jpg", "") + "_" + manifestDtl.getDOCKET_NO(), "1");
                            updateManifestApicall(manifestDtl, dialog, txtdate.getText().toString());
                        } else
                            updateManifestApicall(manifestDtl, dialog, txtdate.getText().toString());
                    } else
                        Toast.makeText(getApplicationContext(), "Please Select Status", Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // method for alert update  api-----------
    private void updateManifestApicall(final ManiFestDtlDTO manifestDtl, final AlertDialog dialog, String date) {
        if (CheckNetworkState.isNetworkAvailable(ManifestDtl.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(ManifestDtl.this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.show();
            // The update body carries the docket, the chosen date, the status id and text, the map
            // id, and the employee ID that LocalDB stored at login.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("DOCKET_NO", manifestDtl.getDOCKET_NO());
                jsonObject.put("date", date);
                jsonObject.put("statusid", spn_id);
                jsonObject.put("text", spn_text);
                jsonObject.put("MapID", mapid);
                jsonObject.put("EmpId", LocalDB.getInstance().getEmpID(ManifestDtl.this));
            } catch (Exception e) {
            }
            new CallApiPost(ManifestDtl.this, MyConstant.WebUrls.UPDATEMANIFEST_ALERT_API,
                    jsonObject.toString(),
                    new CallApiPost.CallApiListener() {
                        @Override
                        public void onFinish(String result) {
                            if (isDestroyed())
                                return;
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                            }
                            if (result != null) {
                                // Success is a body of exactly "1", with or without a trailing
                                // newline. Any other reply, or none, keeps the dialog open so the
                                // user can retry.
                                if (result.equalsIgnoreCase("1") || result.equalsIgnoreCase("1\n")) {
                                   // The list is reloaded so the changed status shows, and the
                                   // path is cleared so the next dialog starts without a photo.
                                   updateManifestApI();
                                    Toast.makeText(ManifestDtl.this, "Successfully Updated.", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    imagePath="";
                                } else
                                    Toast.makeText(ManifestDtl.this, getResources().getString(R.string.error_api),
                                            Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(ManifestDtl.this, getResources().getString(R.string.error_api),
                                        Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(int i, Exception e) {
                            if (isDestroyed())
                                return;
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e1) {
                            }
                            Toast.makeText(ManifestDtl.this, getResources().getString(R.string.error_api),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            Toast.makeText(ManifestDtl.this, MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
    }


    //method for calender-----------------------------
    private void pickDate(final TextView dateField) {
        // The soft keyboard is hidden before the picker opens so it does not cover the dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dateField.getWindowToken(), 0);
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        Integer mYear = c.get(Calendar.YEAR); // current year
        Integer mMonth = c.get(Calendar.MONTH); // current month
        Integer mDay = c.get(Calendar.DAY_OF_MONTH); // current day

// date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(ManifestDtl.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            // set year, month and day of month in the text view
                            dateField.setText((year) + "-" + (monthOfYear + 1) + "-" + dayOfMonth);


                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    //Method for check Add perniision and open camera------------
    private void checkCameraPermissionAndOpenCamera() {
        int cameraPermission = ContextCompat.checkSelfPermission(ManifestDtl.this, Manifest.permission.CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(ManifestDtl.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The camera opens only when both camera and storage-write permissions are already
        // granted; otherwise the missing ones are requested.
        if (cameraPermission == PackageManager.PERMISSION_GRANTED
                && writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            addCameraPermission();
        }
    }

    public void openCamera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        // EXTRA_OUTPUT tells the camera app to write the full-size image to ImagePicker's temp
        // file, and onActivityResult then reads it back through ImagePicker.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(ImagePicker.getTempFile(getApplicationContext())));
        // Request code 100 is how onActivityResult recognises this capture.
        startActivityForResult(intent, 100);
    }

    /**
     * Requests only the permissions not yet granted, under request code 1, and makes no request
     * when both are already held.
     */
    private void addCameraPermission() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        }
    }

}
