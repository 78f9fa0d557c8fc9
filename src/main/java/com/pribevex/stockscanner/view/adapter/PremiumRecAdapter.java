/*
 * Shows premium screener presets as rows with a title, message and image, and checks membership
 * when a row is tapped. Each tap asks PremiumMemberSP whether screener permission is held at that
 * moment. Members go to ResultActivity with the preset's param. Other users get the screener
 * membership screen through MemberRouter, with a trace source that names this list.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;

import java.util.ArrayList;
import java.util.List;

public class PremiumRecAdapter extends RecyclerView.Adapter<PremiumRecAdapter.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setData is called.
     */
    private List<PremiumBean> data = new ArrayList<>();
    private Context context;

    public PremiumRecAdapter(Context context) {
        this.context = context;
        // Fresco is initialized before any row binds, so the drawee view can load the preset
        // image.
        Fresco.initialize(context);
    }

    /**
     * Stores the caller's list without notifying; the owner must notify for the new rows to
     * appear.
     */
    public void setData(List<PremiumBean> data) {
        this.data = data;
    }

    @Override
    public PremiumRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context,R.layout.premium_rec_item,null));
    }

    @Override
    public void onBindViewHolder(final PremiumRecAdapter.ViewHolder holder, int position) {
        final PremiumBean premiumBean = data.get(position);
        holder.titleText.setText(premiumBean.getTitle());
        holder.messageText.setText(premiumBean.getMas());
        holder.simpleDraweeView.setImageURI(premiumBean.getImageView());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked at click time, not at bind time. A membership gained after
                // the rows were bound takes effect on the next tap without rebinding.
                if (PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.SCREENER)){
                    Intent intent = new Intent(context, ResultActivity.class);
                    // Only the "param" extra is sent here, while PennyRecAdapter2 sends filter,
                    // signal, title and type extras to the same ResultActivity.
                    intent.putExtra("param",premiumBean.getParam());
                    context.startActivity(intent);
                }else {
                    /** 启动screener会员 */
                    TraceContext traceContext = new TraceContext();
                    // The source string goes along with the SCREENER route, and the last argument
                    // to MemberRouter.open is null.
                    traceContext.setSource("source_premium_screener_list");
                    MemberRouter.open(context, PremiumMemberPurchaseType.SCREENER,traceContext,null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the image and two text views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView simpleDraweeView;
        TextView titleText;
        TextView messageText;
        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.pre_rec_title);
            messageText = itemView.findViewById(R.id.pre_rec_msg);
            simpleDraweeView = itemView.findViewById(R.id.pre_rec_sdv);
        }
    }

}
