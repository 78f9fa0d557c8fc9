/*
 * Renders option signal rows: ticker and logo, gain percentage, sent date, buy/stop/sell prices
 * and status texts, with parts of some rows blurred by membership. On each bind it asks
 * PremiumMemberSP whether the signal may be shown and fetches a mask index from RegisterManager.
 * SignalBlurView then picks a SigMaskType from the list type, row position and permission, and
 * applies it. The same SigMaskType decides what a tap does: permitted rows open StatActivity with
 * the ticker, and other rows open the option-signal membership screen through MemberRouter.
 * Callers set the type and the data, then notify the adapter.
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
import com.github.mmin18.widget.RealtimeBlurView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.enumpackage.SigMaskType;
import com.pribevex.stockscanner.enumpackage.SigUIType;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.SignalBlurView;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionOpenRecAdapter extends RecyclerView.Adapter<OptionOpenRecAdapter.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setData is called. setData stores the caller's list
     * and does not notify.
     */
    private List<WorkingBean> data = new ArrayList<>();
    private Context context;
    /**
     * Passed unchanged as the first argument to SignalBlurView.getMask. It defaults to 0 until
     * setType is called, so set it before the rows bind.
     */
    private int type;
    public OptionOpenRecAdapter(Context context) {
        this.context = context;
        Fresco.initialize(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(List<WorkingBean> data) {
        this.data = data;
    }

    @Override
    public OptionOpenRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.option_open_rec_item,null));
    }

    @Override
    public void onBindViewHolder(OptionOpenRecAdapter.ViewHolder holder, final int position) {
        final WorkingBean workingBean = data.get(position);

        // When the entry is null, the holder keeps whatever text and listener it had from an
        // earlier bind.
        if (null == workingBean){
            return;
        }

        final boolean isHasPermission = PremiumMemberSP.getPayInstance().isSignalShow(PremiumMemberPurchaseType.OPTION_SIGNAL, workingBean);

        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean sortIndex = RegisterManager.getRegInstance().getMaskIndex(PremiumMemberPurchaseType.OPTION_SIGNAL);
        // A new SignalBlurView wraps this holder's blur views and unlock text on each bind. The
        // mask is therefore applied again every time a recycled holder is reused.
        SignalBlurView signalBlurView = new SignalBlurView(holder.blurViewItem,holder.blurViewBuy,holder.blurViewStop,holder.blurViewSell,holder.textUnlock);
        /**
         * 需要打码的位置
         * */
        SigMaskType sigMaskType = signalBlurView.getMask(type,position,isHasPermission, SigUIType.OPTION_UI,sortIndex);

        signalBlurView.signalBlurView(sigMaskType);

        // The prices are boxed Doubles, where null means missing. Each one is checked before use
        // and shown as "N/A" when absent.
        final String sym = workingBean.getTicker();
        String start_date = workingBean.getStart_date();
        Double b_p = workingBean.getB_p();
        Double t_p = workingBean.getT_p();
        Double s_p = workingBean.getS_p();
        String ticker_text = workingBean.getTicker_text();
        String status_text = workingBean.getStatus_text();
        int status = workingBean.getStatus();
        // gain is a fraction, displayed as gain × 100 with two decimals.
        double gain;
        String format;
        // A null ticker sets a placeholder and clears the image, so a recycled row does not keep
        // the previous logo.
        if (sym!=null){
            holder.titleText.setText(sym);
            String pngURL = StringXMLUtils.getPngURL(sym);
            holder.simpleDraweeView.setImageURI(pngURL);
        }else {
            holder.titleText.setText("--");
            holder.simpleDraweeView.setImageURI((String) null);
        }

        // The gain needs b_p and the price it is measured to; without either the text is "--".
        if (b_p != null && ((status == 1 || status == 2 || t_p == null) ? s_p : t_p) != null){
            // Status 1 or 2 measures the gain to s_p. Any other status uses t_p when present and
            // falls back to s_p. For example, b_p 10 and t_p 12 with status 0 gives (12 - 10) / 10
            // = 0.2, shown as "20.00%".
            if (status == 1||status == 2){
                // A b_p of 0 gives Infinity or NaN.
                gain = ((s_p - b_p) / b_p);
                // String.format uses the default locale, so the decimal separator can be a comma
                // on some devices.
                format = String.format("%.2f", (gain * 100));
            }else {
                if (t_p!=null){
                    gain = ((t_p - b_p) / b_p);
                    format = String.format("%.2f", (gain * 100));
                }else {
                    gain = ((s_p - b_p) / b_p);
                    format = String.format("%.2f", (gain * 100));
                }
            }
            // A gain of exactly zero counts as non-negative and gets the green background.
            if (gain<0){
                holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_red);
            }else {
                holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            }
            holder.maxText.setText(format+"%");
        }else {
            // The green background is set again here so a recycled row does not keep an earlier
            // red one.
            holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            holder.maxText.setText("--");
        }
        // start_date is a string of seconds. Long.valueOf throws NumberFormatException on
        // non-digit text. The parsed value is scaled by 1000L to milliseconds and shown as "Sent:
        // MM/dd/yyyy".
        if (start_date!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            long date = Long.valueOf(start_date);
            String time = sdf.format(new Date(date*1000L));
            holder.sentTimeText.setText("Sent: "+time);
        }else {
            holder.sentTimeText.setText("--");
        }

        if (b_p!=null){
            // Concatenation uses Double.toString, so 12.5 shows as "$12.5" and is not padded to
            // cents.
            holder.buyText.setText("$"+b_p);
        }else {
            holder.buyText.setText("N/A");
        }
        if (t_p!=null){
            holder.stopText.setText("$"+t_p);
        }else {
            holder.stopText.setText("N/A");
        }
        if (s_p!=null){
            holder.sellText.setText("$"+s_p);
        }else {
            holder.sellText.setText("N/A");
        }
        // Missing texts are set to an empty string rather than a placeholder, which still clears
        // text left from an earlier bind.
        if (ticker_text!=null){
            holder.putText.setText(ticker_text);
        }else {
            holder.putText.setText("");
        }
        if (status_text!=null){
            holder.signalText.setText(status_text);
        }else {
            holder.signalText.setText("");
        }

        /*点击事件*/
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把整个cell当做一个大的按键
                if (sigMaskType.isHasPermissionSignal()){
                        // Navigation follows sigMaskType instead of isHasPermission, so the
                        // decision made in getMask also controls what a tap does.
                        Intent intent = new Intent(context, StatActivity.class);
                        intent.putExtra("SYM",sym);
                        context.startActivity(intent);
                } else{
                    // The route uses the same OPTION_SIGNAL type as the permission check above,
                    // and the trace source names this list.
                    TraceContext traceContext = new TraceContext();
                    traceContext.setSource("source_signal_list");
                    MemberRouter.open(context, PremiumMemberPurchaseType.OPTION_SIGNAL, traceContext,null);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds each row's text, blur and image views once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView maxText;
        TextView sentTimeText;
        TextView buyText;
        TextView stopText;
        TextView sellText,signalText;
        TextView putText;
        RealtimeBlurView blurViewBuy;
        RealtimeBlurView blurViewStop;
        RealtimeBlurView blurViewSell;
        RealtimeBlurView blurViewItem;
        TextView textUnlock;
        SimpleDraweeView simpleDraweeView;
        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.option_open_rec_sdv);
            sentTimeText = itemView.findViewById(R.id.option_open_rec_sent_time);
            titleText = itemView.findViewById(R.id.option_open_rec_title);
            putText = itemView.findViewById(R.id.option_open_rec_put);
            stopText = itemView.findViewById(R.id.option_open_rec_stop);
            maxText = itemView.findViewById(R.id.option_open_rec_max);
            buyText = itemView.findViewById(R.id.option_open_rec_buy);
            sellText = itemView.findViewById(R.id.option_open_rec_sell);
            signalText = itemView.findViewById(R.id.option_open_rec_text);
            blurViewBuy = itemView.findViewById(R.id.blur_view_buy);
            blurViewStop = itemView.findViewById(R.id.blur_view_stop);
            blurViewSell = itemView.findViewById(R.id.blur_view_sell);
            blurViewItem = itemView.findViewById(R.id.blur_view);
            textUnlock = itemView.findViewById(R.id.text_unlock);
        }
    }

}
