/*
 * Binds WorkingBean signals to rows that show a ticker logo, the sent date, buy and stop prices,
 * up to three target prices and a max-gain percentage. For each row it first asks PremiumMemberSP
 * whether the signal is unlocked and asks RegisterManager for the mask index. SignalBlurView then
 * turns the list type, the row position, that unlock state and the index into a SigMaskType, and
 * blurs the matching fields. The same mask type decides what a tap does: it opens StatActivity for
 * the ticker or opens the membership flow for purchaseType. setType and setPurchaseType feed every
 * later bind, so callers set them before the list is shown.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.pribevex.stockscanner.utils.DataCalculation;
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

public class SignalRecAdapter2 extends RecyclerView.Adapter<SignalRecAdapter2.ViewHolder> {

    private Context context;
    private List<WorkingBean> data = new ArrayList<>();
    /**
     * This is the list type handed to SignalBlurView.getMask when a row is masked; it stays 0
     * until setType is called.
     */
    private int type;
    /**
     * This is used three ways: for the unlock check, for the mask index lookup and for the
     * purchase route on a tap; it stays null until setPurchaseType is called.
     */
    private PremiumMemberPurchaseType purchaseType;

    public SignalRecAdapter2(Context context) {
        this.context = context;
        Fresco.initialize(context);
    }

    public void setPurchaseType(PremiumMemberPurchaseType purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This keeps the caller's list rather than a copy and does not notify the adapter, so the
     * caller triggers the redraw.
     */
    public void setData(List<WorkingBean> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.option_open_rec_item2, null);
        return new ViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final WorkingBean workingBean  = data.get(position);

        // A null entry returns before any view is set, so that row keeps whatever the recycled
        // holder last showed.
        if(workingBean == null){
            return;
        }

        //unlock part
        final boolean isUnlock = PremiumMemberSP.getPayInstance().isSignalShow(purchaseType, workingBean);
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean sortIndexBean = RegisterManager.getRegInstance().getMaskIndex(purchaseType);
        // The wrapper takes the holder's six blur views and its unlock label; it shows or hides
        // them according to the mask type it is given.
        SignalBlurView signalBlurView = new SignalBlurView(viewHolder.blurViewItem, viewHolder.blurViewBuy, viewHolder.blurViewStop
        , viewHolder.blurView1st, viewHolder.blurView2nd, viewHolder.blurView3rd, viewHolder.textUnlock);

        // The row position is part of the mask decision, so the same signal can be masked
        // differently depending on where it sits in the list.
        SigMaskType maskType = signalBlurView.getMask(this.type, position, isUnlock, SigUIType.SIGNAL2_UI, sortIndexBean);
        signalBlurView.signalBlurView(maskType);


        //data part
        final String sym = workingBean.getTicker();
        String start_date = workingBean.getStart_date();
        Double buyPrice = workingBean.getB_p();
        Double stopPrice = workingBean.getT_p();
        String sub_title = workingBean.getTicker_text();
        String status_text = workingBean.getStatus_text();
        Integer status = workingBean.getStatus();
        List<Object> s_p_items = workingBean.getS_p_items();
        List<Object> b_p_items = workingBean.getB_p_items();
        List<Object> archive_s_p_items = workingBean.getArchive_s_p_items();
        Double  s_p = workingBean.getS_p();

        if(sym != null){
            viewHolder.titleText.setText(sym);
            String url = StringXMLUtils.getPngURL(sym);
            viewHolder.simpleDraweeView.setImageURI(url);
        }else {
            viewHolder.titleText.setText("--");
            viewHolder.simpleDraweeView.setImageURI((String) null);
        }

        if (status != null) {
            Double gain;
            // Archived target prices, when any exist, take the place of the live target list in
            // the max-gain calculation.
            if (archive_s_p_items.size() != 0) {
                gain = DataCalculation.maxGain(status, archive_s_p_items, b_p_items, s_p, buyPrice, stopPrice);
            }else {
                gain = DataCalculation.maxGain(status, s_p_items, b_p_items, s_p, buyPrice, stopPrice);
            }

            // The gain is a fraction: 0.1234 times 100 formats as 12.34 and is shown as 12.34%.
            // The format uses the default locale, so the decimal separator follows the device's
            // settings.
            String s = String.format("%.2f", gain * 100);
            // Only a negative gain gets the red background; zero and positive gains get the green
            // one.
            if (gain < 0.0) {
                viewHolder.maxText.setBackgroundResource(R.drawable.shape_open_gain_red);
            }else {
                viewHolder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            }

            viewHolder.maxText.setText(s + "%");
        }else {
            // Without a status no gain is computed, and the badge shows -- on the green
            // background.
            viewHolder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            viewHolder.maxText.setText("--");
        }

        if(start_date != null){
            // The date is formatted in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            // start_date is a string of Unix seconds, and Date expects milliseconds, hence the
            // factor of 1000, so 90 becomes 90000 ms. Long.valueOf throws NumberFormatException on
            // text that is not a number.
            long seconds = Long.valueOf(start_date);
            String time = sdf.format(new Date(seconds*1000));
            viewHolder.sentTimeText.setText("Sent: " + time);
        }else {
            viewHolder.sentTimeText.setText("--");
        }

        if(buyPrice != null){
            viewHolder.buyText.setText(buyPrice.toString());
        }else {
            viewHolder.buyText.setText("N/A");
        }

        if(stopPrice != null){
            viewHolder.stopText.setText(stopPrice.toString());
        }else {
            viewHolder.stopText.setText("N/A");
        }

        // The primary color state list marks targets that have been archived; white marks the
        // rest.
        ColorStateList colors = context.getResources().getColorStateList(R.color.primary);
        //target price colors by archived target count
        int number = archive_s_p_items.size();
        // Each archived target lights one slot in order; for example, with 2 archived, slots 1 and
        // 2 take the primary color and slot 3 stays white. A count of 0, or of more than 3, leaves
        // all three white.
        if (number == 1) {
            viewHolder.targetText1.setTextColor(colors);
            viewHolder.targetText2.setTextColor(Color.WHITE);
            viewHolder.targetText3.setTextColor(Color.WHITE);
        }else if (number == 2) {
            viewHolder.targetText1.setTextColor(colors);
            viewHolder.targetText2.setTextColor(colors);
            viewHolder.targetText3.setTextColor(Color.WHITE);
        }else if (number == 3) {
            viewHolder.targetText1.setTextColor(colors);
            viewHolder.targetText2.setTextColor(colors);
            viewHolder.targetText3.setTextColor(colors);
        }else {
            viewHolder.targetText1.setTextColor(Color.WHITE);
            viewHolder.targetText2.setTextColor(Color.WHITE);
            viewHolder.targetText3.setTextColor(Color.WHITE);
        }
        // Live target prices fill the three slots in order, and empty slots show N/A; with more
        // than three prices only the first three are shown.
        if (s_p_items != null && s_p_items.size() != 0) {
            if(s_p_items.size() == 1){
                for (int i = 0; i < s_p_items.size(); i++) {
                    String s = s_p_items.get(i).toString();
                    viewHolder.targetText1.setText(s);
                }
                viewHolder.targetText2.setText("N/A");
                viewHolder.targetText3.setText("N/A");
            }else if (s_p_items.size() == 2) {
                for (int i = 0; i < s_p_items.size(); i++) {
                    String s = s_p_items.get(i).toString();
                    if (i == 0) {
                        viewHolder.targetText1.setText(s);
                    }else if (i == 1) {
                        viewHolder.targetText2.setText(s);
                    }
                }
                viewHolder.targetText3.setText("N/A");
            }else {
                for (int i = 0; i < s_p_items.size(); i++) {
                    String s = s_p_items.get(i).toString();
                    if (i == 0) {
                        viewHolder.targetText1.setText(s);
                    }else if (i == 1) {
                        viewHolder.targetText2.setText(s);
                    }else if (i == 2) {
                        viewHolder.targetText3.setText(s);
                    }
                }
            }
        }else if (s_p != null){
            viewHolder.targetText1.setText(s_p.toString());
            viewHolder.targetText2.setText("N/A");
            viewHolder.targetText3.setText("N/A");
        }else {
            viewHolder.targetText1.setText("N/A");
            viewHolder.targetText2.setText("N/A");
            viewHolder.targetText3.setText("N/A");
        }

        if(sub_title != null){
            viewHolder.sub_title_Text.setText(sub_title);
        }else {
            // Missing text is set to an empty string so that a recycled row does not keep the
            // previous signal's subtitle.
            viewHolder.sub_title_Text.setText("");
        }

        if(status_text != null){
            viewHolder.statusText.setText(status_text);
        }else {
            viewHolder.statusText.setText("");
        }

        // The mask type is copied into a final local so the click listener can read the value
        // decided at bind time.
        final SigMaskType finalMaskType = maskType;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same mask that chose the blur also gates the tap; a permitted row passes
                // only the SYM extra to StatActivity.
                if(finalMaskType.isHasPermissionSignal()){
                    Intent intent = new Intent(context, StatActivity.class);
                    intent.putExtra("SYM", sym);
                    context.startActivity(intent);
                }
                else{
                    TraceContext traceContext = new TraceContext();
                    // The source tag tells the membership flow that the user arrived from the
                    // signal list, and purchaseType selects which plan it offers.
                    traceContext.setSource("source_signal_list");
                    MemberRouter.open(context, purchaseType, traceContext, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the views of one row, looked up once; the RealtimeBlurView fields and textUnlock are
     * the parts SignalBlurView shows or hides for the mask.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView simpleDraweeView;

        TextView titleText;
        TextView sub_title_Text;
        TextView sentTimeText;
        TextView buyText;
        TextView stopText;
        TextView maxText;
        TextView targetText1;
        TextView targetText2;
        TextView targetText3;
        TextView statusText;

        RealtimeBlurView blurViewBuy;
        RealtimeBlurView blurViewStop;
        RealtimeBlurView blurView1st;
        RealtimeBlurView blurView2nd;
        RealtimeBlurView blurView3rd;
        RealtimeBlurView blurViewItem;
        TextView textUnlock;

        public ViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.option_item_sdv);

            titleText = itemView.findViewById(R.id.option_item_title);
            sub_title_Text = itemView.findViewById(R.id.option_item_sub_title);
            sentTimeText = itemView.findViewById(R.id.option_item_time);
            buyText = itemView.findViewById(R.id.option_item_buy);
            stopText = itemView.findViewById(R.id.option_item_stop);
            maxText = itemView.findViewById(R.id.option_item_max);
            targetText1 = itemView.findViewById(R.id.option_item_target_1st);
            targetText2 = itemView.findViewById(R.id.option_item_target_2nd);
            targetText3 = itemView.findViewById(R.id.option_item_target_3rd);
            statusText = itemView.findViewById(R.id.option_item_status_text);

            blurViewBuy = itemView.findViewById(R.id.blur_view_buy);
            blurViewStop = itemView.findViewById(R.id.blur_view_stop);
            blurView1st = itemView.findViewById(R.id.blur_view_1st);
            blurView2nd = itemView.findViewById(R.id.blur_view_2nd);
            blurView3rd = itemView.findViewById(R.id.blur_view_3rd);
            blurViewItem = itemView.findViewById(R.id.blur_view_item);
            textUnlock = itemView.findViewById(R.id.text_unlock);
        }
    }
}
