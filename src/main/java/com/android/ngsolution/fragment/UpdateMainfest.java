/*
 * Loads manifest summaries for the employee id in LocalDB with id=0 and shows them through the
 * Adapter with count 6 and check updatemanifest, so a tapped card opens ManifestDtl with that
 * check. A load starts on every onResume and whenever the page is made visible once its view has
 * been created. Each reply replaces the adapter outright, and nothing from the reply is kept in a
 * field.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.ngsolution.MyConstant;
import com.android.ngsolution.R;
import com.android.ngsolution.adapter.Adapter;
import com.android.ngsolution.model.UpdateManifestModel;
import com.android.ngsolution.task.CallApiGet;
import com.android.ngsolution.utils.CheckNetworkState;
import com.android.ngsolution.utils.LocalDB;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class UpdateMainfest extends Fragment {
    private View view = null;
    private RecyclerView recycleView;
    private Adapter adapter;
    /**
     * Set once onCreateView has run and never cleared, so the visibility hint does not start a
     * load before the recycler view exists.
     */
    private boolean isAlreadyCalled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.update_mainfest, container, false);
        recycleView = view.findViewById(R.id.recycleView);
        isAlreadyCalled = true;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isAlreadyCalled) {
            updateManifestApI();
        }
    }

    private void updateManifestApI() {
        if (CheckNetworkState.isNetworkAvailable(getActivity())) {
            String url = MyConstant.WebUrls.MANIFESTDATA + LocalDB.getInstance().getEmpID(getActivity()) + "&id=" + 0;
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            // The user cannot dismiss the dialog; only onFinish or onException closes it, and both
            // return early without closing it when the fragment has no activity.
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
                    List<UpdateManifestModel> updateManifestModel;
                    try {
                        updateManifestModel = new Gson().fromJson(response, listType);
                    } catch (JsonSyntaxException e) {
                        // A JSON syntax error goes through onException and gives the same toast as
                        // a failed request.
                        onException(0, e);
                        return;
                    }
                    // A null or empty reply removes the adapter, so a list the server has emptied
                    // shows no stale rows.
                    if (updateManifestModel != null && updateManifestModel.size() > 0) {
                        adapter = new Adapter(updateManifestModel, getActivity(), 6, "updatemanifest", "", "");
                        recycleView.setAdapter(adapter);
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
            // With no network the request is skipped, and the previous rows stay on screen.
            Toast.makeText(getActivity(), MyConstant.Constant.NETWORK_CHECK, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this page shows the list as the server holds it
        // then.
        updateManifestApI();
    }
}
