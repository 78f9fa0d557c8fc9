/*
 * Binds cards from WorkingBean entries: ticker, start time, entry and target prices, and the gain
 * between them. On each bind, PremiumMemberSP and RegisterManager supply the CRYPTO_SIGNAL show
 * flag and sort index. SignalBlurView turns these, the type c and the position into a SigMaskType
 * and applies it. That mask also decides what a tap on the card does, while the dashboard link
 * checks permission only when tapped. setType comes before binding, since c feeds both the header
 * image and the mask.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.enumpackage.SigMaskType;
import com.pribevex.stockscanner.enumpackage.SigUIType;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.SignalBlurView;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.view.activity.AnalysisActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//首页rec适配器
public class HomeSwingRecAdapter extends RecyclerView.Adapter<HomeSwingRecAdapter.ViewHolder> {
    private List<WorkingBean> data = new ArrayList<>();
    private Context context;
    /**
     * Type passed to getMask; 2 and 3 also pick the header image, and other values leave the image
     * as the layout or a recycled holder set it.
     */
    private int c;

    public HomeSwingRecAdapter(Context context) {
        this.context = context;
    }

    public int getC() {
        return c;
    }

    public void setType(int c) {
        this.c = c;
    }

    /**
     * Returns the adapter's own list reference.
     */
    public List<WorkingBean> getData() {
        return data;
    }

    public void setData(List<WorkingBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.home_vp_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final WorkingBean  workingBean=data.get(position);
        final String ticker = workingBean.getTicker();
        String start_date = workingBean.getStart_date();
        Double b_p = workingBean.getB_p();
        Double s_p = workingBean.getS_p();

        //遮罩
        boolean isSignalShow = PremiumMemberSP.getPayInstance()
                .isSignalShow(PremiumMemberPurchaseType.CRYPTO_SIGNAL, workingBean);
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean sortIndexBean =
                RegisterManager.getRegInstance().getMaskIndex(PremiumMemberPurchaseType.CRYPTO_SIGNAL);
        // SignalBlurView wraps this holder's three blur views and unlock text, so a new one is
        // made on each bind.
        SignalBlurView signalBlurView = new SignalBlurView(holder.blurViewItem,
                holder.blurViewBuy, holder.blurViewGain, holder.textUnlock);
        // The mask is applied to the blur views right away and is also kept for the card's click
        // listener below.
        final SigMaskType maskType =
                signalBlurView.getMask(c, position, isSignalShow, SigUIType.STOCK_CRYPTO_UI, sortIndexBean);
        signalBlurView.signalBlurView(maskType);

        if (c==2){
            holder.imageView.setImageResource(R.drawable.home_vp_invest);
        }else if (c==3){
            holder.imageView.setImageResource(R.mipmap.d_sel);
        }

       //ticker
        if (ticker!=null){
            holder.titleText.setText(ticker);
            //添加下划线
            holder.dashboardText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            //dashboard规则
            holder.dashboardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isHasPermission = PremiumMemberSP.getPayInstance()
                            .isHasPermission(PremiumMemberPurchaseType.CRYPTO_SIGNAL);
                    // Permission is read at tap time, so a later purchase opens the dashboard
                    // without a rebind.
                    if (isHasPermission){
                        Intent intent=new Intent(context, AnalysisActivity.class);
                        intent.putExtra("SYM",ticker);
                        context.startActivity(intent);
                    }else{
                        TraceContext traceContext=new TraceContext();
                        traceContext.setSource("source_signal_list");
                        // Without permission, MemberRouter opens the purchase flow with the source
                        // "source_signal_list".
                        MemberRouter.open(context,
                                PremiumMemberPurchaseType.CRYPTO_SIGNAL, traceContext, null);
                    }
                }
            });

            //添加一个下划线
            holder.viewChartText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            //view chart规则
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the mask chosen at bind time, unlike the dashboard link, which checks
                    // permission when tapped.
                    if (maskType.isHasPermissionSignal()){
                        Intent intent=new Intent(context, StatActivity.class);
                        intent.putExtra("SYM",ticker);
                        context.startActivity(intent);
                    }else{
                        TraceContext traceContext=new TraceContext();
                        traceContext.setSource("source_signal_list");
                        MemberRouter.open(context,
                                PremiumMemberPurchaseType.CRYPTO_SIGNAL, traceContext, null);
                    }
                }
            });
        }else{
            holder.titleText.setText("--");
            // A recycled holder must not keep the taps of the row it showed before.
            holder.dashboardText.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
        }
        //start_date
        if (start_date!=null){
            // start_date holds seconds as a string and is multiplied by 1000 for Date, so "60"
            // becomes 60000 ms. It is formatted in the device's default time zone, and a
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long times =Long.valueOf(workingBean.getStart_date())*1000;
            String time = simpleDateFormat.format(new Date(times));
            holder.timeText.setText(time);
        }else{
            holder.timeText.setText("--");
        }
        //buy规则
        if (b_p!=null){
            // The price is appended as Double text, so 12.5 shows as "$12.5".
            holder.entryText.setText("$"+b_p);
        }else{
            holder.entryText.setText("N/A");
        }
        //target规则
        if (s_p!=null){
            holder.targetText.setText("$"+s_p);
        }else{
            holder.targetText.setText("N/A");
        }
        //gain规则
        // A zero gain, or missing prices, leaves the text empty, as on a new holder.
        holder.gainText.setText("");
        if (b_p!=null&&s_p!=null){
            DecimalFormat decimalFormat=new DecimalFormat("#.##");
            // Gain is measured against the entry price: entry 10 and target 12 give 0.2, shown as
            // "20%". Entry 3 and target 4 give 0.3333…, which "#.##" shows as "33.33%".
            double gain=(s_p-b_p)/b_p;
            if (gain!=0){
                String result = decimalFormat.format(gain*100);
                holder.gainText.setText(result+"%");
            }
        }

    }

    /**
     * Views of home_vp_item; the three blur views and textUnlock are handed to SignalBlurView on
     * each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;
        TextView timeText;
        TextView dashboardText;

        TextView viewChartText;
        TextView entryText;
        TextView targetText;
        TextView gainText;
        RealtimeBlurView blurViewItem, blurViewBuy, blurViewGain;
        TextView textUnlock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.vp_rec_img);
            titleText = itemView.findViewById(R.id.vp_rec_title);
            timeText = itemView.findViewById(R.id.vp_rec_time);
            dashboardText = itemView.findViewById(R.id.vp_rec_dashboard);
            viewChartText = itemView.findViewById(R.id.vp_rec_viewchart);
            entryText = itemView.findViewById(R.id.vp_rec_entry);
            targetText = itemView.findViewById(R.id.vp_rec_target);
            gainText = itemView.findViewById(R.id.vp_rec_gain);
            blurViewItem = itemView.findViewById(R.id.blur_view);
            blurViewBuy = itemView.findViewById(R.id.blur_view_buy);
            blurViewGain = itemView.findViewById(R.id.blur_view_gain);
            textUnlock=itemView.findViewById(R.id.text_unlock);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
