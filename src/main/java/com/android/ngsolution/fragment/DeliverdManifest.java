/*
 * Shows manifest summaries fetched for the employee id in LocalDB with id=1, and lets the user
 * narrow them to one manifest number through an autocomplete box. A load starts when the box
 * becomes empty and when the page is made visible after its view exists. Each load replaces the
 * shared updateManifestModel list, rebuilds the Adapter with count 6 and check deliveredmanifest,
 * and refills the autocomplete suggestions from the order IDs. The suggestion click listener
 * filters that shared list, so it always works on the latest load.
 */
package com.android.ngsolution.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.android.ngsolution.MyConstant;
import com.android.ngsolution.R;
import com.android.ngsolution.adapter.Adapter;
import com.android.ngsolution.model.Myspinner;
import com.android.ngsolution.model.UpdateManifestModel;
import com.android.ngsolution.task.CallApiGet;
import com.android.ngsolution.utils.CheckNetworkState;
import com.android.ngsolution.utils.LocalDB;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeliverdManifest extends Fragment {
    private View view = null;
    private RecyclerView recycleView;
    private Adapter adapter;
    /**
     * Holds the last parsed server list; the suggestion click handler filters this field, not a
     * copy taken when the suggestions were built.
     */
    private List<UpdateManifestModel> updateManifestModel;
    private AutoCompleteTextView sp_manifest_number;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.delivered_mainfest, container, false);
        recycleView = view.findViewById(R.id.recycleView);
        sp_manifest_number = view.findViewById(R.id.sp_manifest_number);
        // The box is cleared before the watcher is attached below, so this line does not itself
        // start a load.
        sp_manifest_number.setText("");
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());
        sp_manifest_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, whether the user does it or code does, fetches the full list
                // from the server again instead of reusing the list already held.
                if (s.length() == 0) {
                    updateManifestApI();
                }

            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before its view exists, onResume's clearing of the box loads the list once the view is up.
        if (isVisibleToUser && view != null) {
            sp_manifest_number.setText("");
            updateManifestApI();
        }
    }

    private void updateManifestApI() {
        if (CheckNetworkState.isNetworkAvailable(getActivity())) {
            // The query ends with the employee id from LocalDB and id=1; the update page uses the
            // same address with id=0.
            String url = MyConstant.WebUrls.MANIFESTDATA + LocalDB.getInstance().getEmpID(getActivity()) + "&id=" + 1;
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // The user cannot dismiss the dialog, so it stays until onFinish or onException closes
            // it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getActivity().getResources().getString(R.string.please_wait));
            progressDialog.show();
            new CallApiGet(getActivity(), url, new CallApiGet.CallApiListener() {
                @Override
                public void onFinish(String response) {
                    // A reply that arrives after the page has left its activity is dropped.
                    if (getActivity() == null)
                        return;
                    progressDialog.dismiss();
                    Type listType = new TypeToken<List<UpdateManifestModel>>() {
                    }.getType();
                    try {
                        updateManifestModel = new Gson().fromJson(response, listType);
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON takes the error path, which closes the dialog and shows
                        // the API error toast.
                        onException(0, e);
                        return;
                    }
                    // A null or empty reply removes the adapter, so no rows from an earlier load
                    // stay on screen.
                    if (updateManifestModel != null && updateManifestModel.size() > 0) {

                        adapter = new Adapter(updateManifestModel, getActivity(), 6, "deliveredmanifest", "", "");
                        recycleView.setAdapter(adapter);

                        ArrayList<Myspinner> myspinners = new ArrayList<>();
                        for (int i = 0; i < updateManifestModel.size(); i++) {
                            Myspinner myspinner = new Myspinner();
                            // Suggestions are the order IDs in list order, and a repeated ID
                            // appears as a repeated entry.
                            myspinner.setSpinnerText(updateManifestModel.get(i).getOrderID());
                            myspinners.add(myspinner);
                        }

                        ArrayAdapter<Myspinner> spinnerArrayAdapter = new ArrayAdapter<Myspinner>(getActivity(), android.R.layout.simple_list_item_1, myspinners);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Suggestions appear after one typed character.
                        sp_manifest_number.setThreshold(1);
                        sp_manifest_number.setAdapter(spinnerArrayAdapter);
                        sp_manifest_number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                try {
                                    // The picked text is matched against every order ID with
                                    // letter case ignored, so all entries with that ID stay in the
                                    // filtered list.
                                    String strObj = ((Myspinner) parent.getItemAtPosition(position)).getSpinnerText();
                                    ArrayList<UpdateManifestModel> updateManifestModel1 = new ArrayList<>();
                                    for (int i = 0; i < updateManifestModel.size(); i++) {
                                        if (strObj.equalsIgnoreCase(updateManifestModel.get(i).getOrderID())) {
                                            updateManifestModel1.add(updateManifestModel.get(i));
                                            // A new adapter is set at each match, and the one left
                                            // after the loop holds all matches; for example, two
                                            // rows with the same ID end in one adapter of two
                                            // rows.
                                            adapter = new Adapter(updateManifestModel1, getActivity(), 6, "deliveredmanifest", "", "");
                                            recycleView.setAdapter(adapter);
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }
                        });
                    } else
                        recycleView.setAdapter(null);
                }

                @Override
                public void onException(int errorNo, Exception e) {
                    if (getActivity() == null)
                        return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), getActivity().getString(R.string.error_api), Toast.LENGTH_SHORT).show();

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Without a network no request is made, and the current list stays on screen.
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the box on each resume also drops any filter the user left in place.
        sp_manifest_number.setText("");
    }
}
