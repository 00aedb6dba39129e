/*
 * Binds one of three kinds of record list to the same card layout in a RecyclerView, with the kind
 * chosen by textViewCount: 6 for manifest summaries, 8 for billing report rows and 9 for manifest
 * detail rows. Each constructor fills only its own list, so the count passed in must match the
 * constructor used, because getItemCount and onBindViewHolder read the list that belongs to that
 * count. The view holder hides the card lines the chosen kind does not use, and onBindViewHolder
 * fills the remaining lines with labelled values. A tap on a card either opens ManifestDtl for a
 * manifest summary or hands the row to the Click listener set through setClick.
 */
package com.android.ngsolution.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ngsolution.R;
import com.android.ngsolution.activity.ManifestDtl;
import com.android.ngsolution.model.BillingReportModel;
import com.android.ngsolution.model.ManiFestDtlDTO;
import com.android.ngsolution.model.UpdateManifestModel;
import com.android.ngsolution.utils.ACWFonts;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.MyViewHolder> {
    private List<UpdateManifestModel> updateManifestModels;
    private List<ManiFestDtlDTO> manifestDtlList;
    private List<BillingReportModel> billingReportModels;
    /**
     * Receives taps on billing and manifest-detail rows; it is set only through setClick, after
     * construction.
     */
    private Click click;
    private Context context;
    /**
     * Chooses which list is shown and how many card lines stay visible; any value other than 6, 8
     * or 9 gives zero rows.
     */
    private int textViewCount;
    /**
     * Holds the check string from the constructor and is sent to ManifestDtl. It starts empty
     * because the billing constructor never sets it, while the click handler still compares it for
     * the manifest-detail kind.
     */
    private String manifest = "";

    /**
     * Manifest summary constructor, used with textViewCount 6; check is passed on to ManifestDtl
     * when a card is tapped.
     */
    public Adapter(List<UpdateManifestModel> updateManifestModels, Context context, int textViewCount, String check, String seg, String segExtra) {
        this.updateManifestModels = updateManifestModels;
        this.context = context;
        this.textViewCount = textViewCount;
        this.manifest = check;
    }

    /**
     * Manifest detail constructor, used with textViewCount 9; taps reach the listener only when
     * check is updatemanifest, ignoring case.
     */
    public Adapter(List<ManiFestDtlDTO> manifestDtls, Context context, int textViewCount, String check, String seg) {
        this.manifestDtlList = manifestDtls;
        this.context = context;
        this.textViewCount = textViewCount;
        this.manifest = check;
    }

    /**
     * Billing report constructor, used with textViewCount 8; it leaves manifest as an empty
     * string.
     */
    public Adapter(List<BillingReportModel> billingReportModels, Context context, int textViewCount, String seg) {
        this.billingReportModels = billingReportModels;
        this.context = context;
        this.textViewCount = textViewCount;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every kind shares list_item_card, so viewType is not consulted and each holder looks up
        // the same ten text views.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Rows alternate colour by adapter position: positions 0 and 2 get light grey, and
        // positions 1 and 3 get white.
        if (position % 2 == 0) {
            holder.main_lnr.setBackgroundColor(Color.parseColor("#e0e0e0"));
        } else {
            holder.main_lnr.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // A recycled card still shows its last item's lines; a field that is null here leaves its line empty.
        for (TextView tv : new TextView[]{holder.tv1, holder.tv2, holder.tv3, holder.tv4, holder.tv5, holder.tv6, holder.tv7, holder.tv8, holder.tv9}) {
            tv.setText("");
        }

        // The branch taken here matches the lines the holder left visible in initView: six for
        // summaries, eight for billing rows and nine for detail rows.
        if (textViewCount == 6) {
            if (updateManifestModels.get(position).getOrderID() != null) {
                holder.tv1.setText("Manifest No : " + updateManifestModels.get(position).getOrderID());
            }
            if (updateManifestModels.get(position).getDrsDate() != null) {
                holder.tv2.setText("Date : " + updateManifestModels.get(position).getDrsDate());
            }
            if (updateManifestModels.get(position).getEmpName() != null) {
                holder.tv3.setText("Drv. Name : " + updateManifestModels.get(position).getEmpName());
            }
            if (updateManifestModels.get(position).getEmpMob() != null) {
                holder.tv4.setText("Drv. Mobile : " + updateManifestModels.get(position).getEmpMob());
            }
            if (updateManifestModels.get(position).getOutsanNum() != null) {
                holder.tv5.setText("Vehicle : " + updateManifestModels.get(position).getOutsanNum());
            }
            if (updateManifestModels.get(position).getRouteNum() != null) {
                holder.tv6.setText("Route : " + updateManifestModels.get(position).getRouteNum());
            }
        } else if (textViewCount == 8) {
            if (billingReportModels.get(position).getINVOICENUM() != null) {
                // The invoice line joins the state alias and the invoice number with nothing
                // between them, so a prefix AB and a number 1042 show as AB1042.
                holder.tv1.setText("Invoice No : " + billingReportModels.get(position).getSTATE_ALS() + billingReportModels.get(position).getINVOICENUM());
            }
            if (billingReportModels.get(position).getCRDATE() != null) {
                holder.tv2.setText("Invoice Date : " + billingReportModels.get(position).getCRDATE());
            }
            if (billingReportModels.get(position).getBillName() != null) {
                holder.tv3.setText("Bill To : " + billingReportModels.get(position).getBillName());
            }
            if (billingReportModels.get(position).getCity() != null) {
                holder.tv4.setText("City : " + billingReportModels.get(position).getCity());
            }
            if (billingReportModels.get(position).getTTAMOUT() != null) {
                holder.tv5.setText("Tot. Amount : " + billingReportModels.get(position).getTTAMOUT());
            }
            if (billingReportModels.get(position).getDEPOSITED() != null) {
                holder.tv6.setText("Deposited : " + billingReportModels.get(position).getDEPOSITED());
            }
            if (billingReportModels.get(position).getCOLLECTED() != null) {
                holder.tv7.setText("Collected : " + billingReportModels.get(position).getCOLLECTED());
            }
            if (billingReportModels.get(position).getCOLLECTEDBY() != null) {
                holder.tv8.setText("Collected By: " + billingReportModels.get(position).getCOLLECTEDBY());
            }

        } else if (textViewCount == 9) {
            if (manifestDtlList.get(position).getDATE() != null) {
                holder.tv1.setText("Booking Date : " + manifestDtlList.get(position).getDATE());
            }
            if (manifestDtlList.get(position).getDOCKET_NO() != null) {
                holder.tv2.setText("Docket No. : " + manifestDtlList.get(position).getDOCKET_NO());
            }
            if (manifestDtlList.get(position).getConsigneeName() != null) {
                holder.tv3.setText("Consignee : " + manifestDtlList.get(position).getConsigneeName());
            }
            if (manifestDtlList.get(position).getConsignorName() != null) {
                holder.tv4.setText("Consignor : " + manifestDtlList.get(position).getConsignorName());
            }
            if (manifestDtlList.get(position).getPACKET() != null) {
                holder.tv5.setText("Packet : " + manifestDtlList.get(position).getPACKET());
            }
            if (manifestDtlList.get(position).getWEIGHT() != null) {
                holder.tv6.setText("Weight : " + manifestDtlList.get(position).getWEIGHT());
            }
            if (manifestDtlList.get(position).getORIGINName() != null) {
                holder.tv7.setText("Origin : " + manifestDtlList.get(position).getORIGINName());
            }
            if (manifestDtlList.get(position).getDESTINATIONName() != null) {
                holder.tv8.setText("Destination : " + manifestDtlList.get(position).getDESTINATIONName());
            }
            if (manifestDtlList.get(position).getStatusName() != null) {
                holder.tv9.setText("Status : " + manifestDtlList.get(position).getStatusName());
            }
        }

        // The listener is replaced on every bind and captures that bind's position, so a tap acts
        // on the item this card was last bound to.
        holder.main_lnr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each constructor fills one list and leaves the other two null, so at most one of
                // the three blocks below runs for a tap.
                if (updateManifestModels != null && updateManifestModels.size() > 0) {
                    Intent i = new Intent(context, ManifestDtl.class);
                    // ManifestDtl receives the summary's map id and the check string the fragment
                    // passed in, updatemanifest or deliveredmanifest in the fragments here.
                    i.putExtra("mapid", updateManifestModels.get(position).getMapID());
                    i.putExtra("check", manifest);
                    context.startActivity(i);
                }
                if (billingReportModels != null && billingReportModels.size() > 0) {
                    // Billing taps pass the whole row to the listener, which must have been set
                    // with setClick before the first tap.
                    click.onClick(billingReportModels.get(position));
                }

                if (manifestDtlList != null && manifestDtlList.size() > 0) {
                    // Detail rows react only when check equals updatemanifest in any letter case,
                    // and then pass both the position and the row; with any other check the tap
                    // does nothing.
                    if (manifest.equalsIgnoreCase("updatemanifest")) {
                        click.onClick(position, manifestDtlList.get(position));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // The count comes from the list that matches textViewCount, and a null list counts as zero
        // rows.
        if (textViewCount == 6) {
            return updateManifestModels != null ? updateManifestModels.size() : 0;
        } else if (textViewCount == 8) {
            return billingReportModels != null ? billingReportModels.size() : 0;
        } else if (textViewCount == 9) {
            return manifestDtlList != null ? manifestDtlList.size() : 0;
        }
        return 0;
    }

    /**
     * As an inner class, the holder reads the adapter's context and textViewCount, so line
     * visibility is fixed once when a holder is created, and all holders of one adapter share the
     * same count.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout main_lnr;
        private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(@NonNull View itemView) {
            main_lnr = itemView.findViewById(R.id.main_lnr);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
            tv8 = itemView.findViewById(R.id.tv8);
            tv9 = itemView.findViewById(R.id.tv9);
            tv10 = itemView.findViewById(R.id.tv10);
            tv1.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv2.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv3.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv4.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv5.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv6.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv7.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv8.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv9.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            tv10.setTypeface(ACWFonts.getInstance().getRalewayRegularFont(context));
            // The tenth line is hidden for every kind; the count decides only how many of lines
            // seven to nine are hidden as well, with 9 keeping all of them.
            tv10.setVisibility(View.GONE);
            if (textViewCount == 6) {
                tv7.setVisibility(View.GONE);
                tv8.setVisibility(View.GONE);
                tv9.setVisibility(View.GONE);
            } else if (textViewCount == 8) {
                tv9.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the tap listener. The click handler reads this field at tap time, so the listener can
     * be set or replaced after the adapter is attached.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    /**
     * Tap callbacks: billing rows arrive on their own, while detail rows come with their adapter
     * position.
     */
    public interface Click {
        void onClick(BillingReportModel billingReportModel);

        void onClick(int position, ManiFestDtlDTO manifestDtl);
    }
}
