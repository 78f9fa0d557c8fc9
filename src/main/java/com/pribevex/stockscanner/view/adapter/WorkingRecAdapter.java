/*
 * Binds a RecyclerView of stock signal cards: ticker, logo, start date, buy and sell prices,
 * percent change and a gain label. Each bind asks the membership and register state for a blur
 * mask for that position, and a SignalBlurView applies it to the card's blur overlays. setC sets
 * the list type, which takes part in the mask choice and picks the gain label text. A tap opens
 * the stat screen when the mask grants permission and otherwise opens the membership purchase
 * flow, logging a click event in both cases.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mmin18.widget.RealtimeBlurView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.enumpackage.SigMaskType;
import com.pribevex.stockscanner.enumpackage.SigUIType;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.SignalBlurView;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkingRecAdapter extends RecyclerView.Adapter<WorkingRecAdapter.ViewHolder> {

    private Context context;
    private List<WorkingBean> data = new ArrayList<>();

    public List<WorkingBean> getData() {
        return data;
    }

    public void setData(List<WorkingBean> data) {
        this.data = data;
    }

    public void setC (int c) {
        // Read on every bind, so call notifyDataSetChanged after changing it.
        this.type = c;
    }

    private int type;

    public WorkingRecAdapter(Context context) {
        this.context = context;
        // Fresco is initialized on every construction, which must happen before the
        // SimpleDraweeView rows load images.
        Fresco.initialize(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        return new ViewHolder(View.inflate(context, R.layout.working_rec_item,null));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {


        final WorkingBean bean = data.get(i);

        final SigMaskType mask;


        // Whether the user has paid to see this signal feeds the mask, along with the list type,
        // the position and the stored sort index for stock signals.
        boolean payStockSignal = PremiumMemberSP.getPayInstance().isSignalShow(PremiumMemberPurchaseType.STOCK_SIGNAL, bean);
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean mSortIndexBean = RegisterManager.getRegInstance()
                .getMaskIndex(PremiumMemberPurchaseType.STOCK_SIGNAL);
        SignalBlurView signalBlurView = new SignalBlurView(viewHolder.blurViewItem,viewHolder.blurViewBuy,viewHolder.blurViewGain,viewHolder.textUnlock);
        mask = signalBlurView.getMask(type, i, payStockSignal, SigUIType.STOCK_CRYPTO_UI, mSortIndexBean);
        // The mask drives the blur overlays now and is captured by the click listener below to
        // decide where a tap goes.
        signalBlurView.signalBlurView(mask);



        final String title = bean.getTicker();


        viewHolder.titleView.setText(title);

        SimpleDateFormat sd = new SimpleDateFormat("MM\u2014dd,yyyy");
        // The start date is a string of epoch seconds; it is multiplied by 1000 because Date takes
        // milliseconds.
        long start_date = Long.valueOf(bean.getStart_date());
        String timeTemp  = sd.format(new Date(start_date * 1000)) ;
        viewHolder.timeView.setText(timeTemp);
        viewHolder.buyView.setText("$"+bean.getB_p());
        viewHolder.sellView.setText("$"+bean.getS_p());

        // Fractional change from buy to sell; buy 20, sell 25 gives 0.25.
        double div = (double) (bean.getS_p() - bean.getB_p())  / bean.getB_p();

        DecimalFormat df = new DecimalFormat("#.##");

        // When the change is exactly zero the percent text is left empty.
        if (div != 0) {
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros: 0.25 becomes
            // "25%", and a change of 1/3 becomes "33.33%".
            String format = df.format(div * 100);
            viewHolder.potView.setText(format+"%");
        } else {
            viewHolder.potView.setText("");
        }

        // Types 1 and 2 show the working label and 3 shows the closed label; any other type leaves
        // whatever text the reused holder last had.
        switch (type) {
            case 1:
                viewHolder.gainView.setText(R.string.premium_working_gian);
                break;
            case 2:
                viewHolder.gainView.setText(R.string.premium_working_gian);
                break;
            case 3:
                viewHolder.gainView.setText(R.string.premium_closed_gian);
                break;

        }


        // The logo URL is built from the ticker.
        String pngURL = StringXMLUtils.getPngURL(title);
        viewHolder.simpleDraweeView.setImageURI(pngURL);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (mask.isHasPermissionSignal()) {
                    // The ticker goes to StatActivity under the "SYM" extra.
                    Intent intent = new Intent(context,StatActivity.class);
                    intent.putExtra("SYM",title);
                    context.startActivity(intent);
                } else {

                    TraceContext traceContext = new TraceContext();
                    // Tags the purchase flow with the signal list as its source.
                    traceContext.setSource("source_signal_list");
                    MemberRouter.open(context, PremiumMemberPurchaseType.STOCK_SIGNAL,traceContext, null);
                }

                Map<String, String> param = new HashMap<>();
                param.put("symbol", title);
                // Logged whether the tap opened the stats or the purchase flow.
                Analytic.onEvent("click_signal",param);

            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the card's text views, logo and the three blur overlays plus the unlock text that
     * SignalBlurView switches on or off.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView titleView,timeView, buyView, sellView, potView,gainView;
        SimpleDraweeView simpleDraweeView;
        RelativeLayout relativeLayout;
        RealtimeBlurView blurViewItem,blurViewBuy,blurViewGain;
        TextView textUnlock;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.work_rec_title);
            timeView = itemView.findViewById(R.id.work_rec_time);
            simpleDraweeView = itemView.findViewById(R.id.work_rec_sdv);
            buyView = itemView.findViewById(R.id.work_buy);
            sellView = itemView.findViewById(R.id.work_sell);
            potView = itemView.findViewById(R.id.work_pot);
            relativeLayout = itemView.findViewById(R.id.work_layout);
            blurViewBuy = itemView.findViewById(R.id.blur_view_buy);
            blurViewGain = itemView.findViewById(R.id.blur_view_gain);
            blurViewItem = itemView.findViewById(R.id.blur_view);
            textUnlock = itemView.findViewById(R.id.text_unlock);
            gainView = itemView.findViewById(R.id.premium_gian);

        }
    }

}
