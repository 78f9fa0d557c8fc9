/*
 * Adapts a list of stock signal records into RecyclerView rows showing ticker, logo, sent time,
 * buy, stop and sell prices, a gain percentage and a status line. Each bind asks the
 * premium-member and register singletons whether this row's signal may be shown, and turns that
 * into a mask through SignalBlurView. The mask sets which blur overlays appear and also decides
 * where a row tap goes. Tapping opens the stats screen or the purchase flow. Callers set the
 * category with setC and the list with setData; the row count always follows the current list.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class StockOpenRecAdapter extends RecyclerView.Adapter<StockOpenRecAdapter.ViewHolder> {

    private Context context;
    private List<WorkingBean> data = new ArrayList<>();
    /**
     * Category code passed to SignalBlurView.getMask for every row, so it should be set through
     * setC before rows are bound.
     */
    private int category;


    /**
     * Fresco is initialized here because each row's SimpleDraweeView loads its logo through
     * Fresco.
     */
    public StockOpenRecAdapter(Context context) {
        this.context = context;
        // 初始化Fresco
        Fresco.initialize(context);
    }

    public void setC(int category) {
        this.category = category;
    }

    /**
     * The list is kept by reference and no change notification is sent here; getItemCount and
     * onBindViewHolder read whatever list is current.
     */
    public void setData(List<WorkingBean> data) {
        this.data = data;
    }

    /**
     * Looks up every child view once per inflated row. The four blur views and the unlock text are
     * handed together to SignalBlurView on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView sentTimeText;
        TextView titleText;
        TextView nameText;
        TextView stopText;
        TextView maxText;
        TextView buyText;
        TextView sellText;
        TextView signalText;
        RealtimeBlurView blurViewBuy;
        RealtimeBlurView blurViewStop;
        RealtimeBlurView blurViewSell;
        RealtimeBlurView blurViewItem;
        TextView textUnlock;

        public ViewHolder(View view) {
            super(view);
            simpleDraweeView = view.findViewById(R.id.stock_open_rec_sdv);
            sentTimeText = view.findViewById(R.id.stock_open_rec_sent_time);
            titleText = view.findViewById(R.id.stock_open_rec_title);
            nameText = view.findViewById(R.id.stock_open_rec_name);
            stopText = view.findViewById(R.id.stock_open_rec_stop);
            maxText = view.findViewById(R.id.stock_open_rec_max);
            buyText = view.findViewById(R.id.stock_open_rec_buy);
            sellText = view.findViewById(R.id.stock_open_rec_sell);
            signalText = view.findViewById(R.id.stock_open_rec_text);

            blurViewBuy = view.findViewById(R.id.blur_view_buy);
            blurViewStop = view.findViewById(R.id.blur_view_stop);
            blurViewSell = view.findViewById(R.id.blur_view_sell);
            blurViewItem = view.findViewById(R.id.blur_view);

            textUnlock = view.findViewById(R.id.text_unlock);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflated without a parent, so any layout params on the item root are dropped and
        // RecyclerView supplies its own.
        View view = View.inflate(context, R.layout.stock_open_rec_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final WorkingBean data = this.data.get(position);

        // Null entries bind nothing and keep whatever the recycled holder last showed.
        if (data == null)
            return;

        // isShow comes from the purchase state for the stock-signal product and this record. It is
        // combined with category, position and the register's mask index to pick the row's mask.
        boolean isShow = PremiumMemberSP.getPayInstance().isSignalShow(PremiumMemberPurchaseType.STOCK_SIGNAL, data);
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean srcOrdersIndex = RegisterManager.getRegInstance().getMaskIndex(PremiumMemberPurchaseType.STOCK_SIGNAL);
        SignalBlurView signalBlurView = new SignalBlurView(holder.blurViewItem, holder.blurViewBuy, holder.blurViewStop, holder.blurViewSell, holder.textUnlock);
        // Declared final because the click listener below reads it to choose between the stats
        // screen and the purchase flow.
        final SigMaskType mask = signalBlurView.getMask(category, position, isShow, SigUIType.OPTION_UI, srcOrdersIndex);
        signalBlurView.signalBlurView(mask);

        final String sym = data.getTicker();
        String start_date = data.getStart_date();
        Double b_p = data.getB_p();
        Double t_p = data.getT_p();
        Double s_p = data.getS_p();
        String ticker_text = data.getTicker_text();
        String status_text = data.getStatus_text();
        Integer status = data.getStatus();
        List s_p_items = data.getS_p_items();
        List b_p_items = data.getB_p_items();
        List archive_s_p_items = data.getArchive_s_p_items();

        //计算并赋值最大利润
        Double gain;
        // Percent change from buy to sell price, for example b_p 100 and s_p 110 give 10.00%.
        // Whenever status is non-null, the block below replaces this text.
        if (s_p != null && b_p != null) {
            double change = ((s_p - b_p) / b_p) * 100;
            String percent = String.format("%.2f", change);
            holder.maxText.setText(percent + "%");
        } else {
            holder.maxText.setText("--");
        }

        // When archived sell points exist they are used for the gain instead of the live sell
        // points. The result is scaled by 100 and colours the badge red below zero and green
        // otherwise.
        if (status != null) {
            if (archive_s_p_items.size() != 0) {
                gain = DataCalculation.maxGain(status, archive_s_p_items, b_p_items, s_p, b_p, t_p);
            } else {
                gain = DataCalculation.maxGain(status, s_p_items, b_p_items, s_p, b_p, t_p);
            }
            // For example a maxGain of 0.1234 becomes 12.34 and is shown as "12.34%".
            gain = gain * 100;
            String maxGain = String.format("%.2f",gain);
            if (gain < 0) {
                holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_red);
            } else {
                holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            }
            holder.maxText.setText(maxGain + "%");
        } else {
            holder.maxText.setBackgroundResource(R.drawable.shape_open_gain_green);
            holder.maxText.setText("--");
        }


        if (sym != null) {
            holder.titleText.setText(sym);
            String pngURL = StringXMLUtils.getPngURL(sym);
            holder.simpleDraweeView.setImageURI(pngURL);
        } else {
            holder.titleText.setText("--");
            // Clearing the URI keeps a recycled row from showing the previous ticker's logo.
            holder.simpleDraweeView.setImageURI((String) null);
        }
        if (start_date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            // start_date is parsed as whole seconds and multiplied by 1000 because Date expects
            // milliseconds. Text that is not a number throws NumberFormatException.
            long seconds = Long.valueOf(start_date);
            String date = formatter.format(new Date(seconds * 1000));
            holder.sentTimeText.setText("Sent: " + date);
        } else {
            holder.sentTimeText.setText("--");
        }
        if (b_p != null) {
            holder.buyText.setText(b_p.toString());
        } else {
            holder.buyText.setText("N/A");
        }
        if (t_p != null) {
            holder.stopText.setText(t_p.toString());
        } else {
            holder.stopText.setText("N/A");
        }

        // 卖点以 " / " 连接，已归档的卖点高亮显示
        if (s_p_items != null && s_p_items.size() != 0) {
            // Joins the sell points with " / ", with no separator after the last one. For example
            // [10, 12, 15] gives "10 / 12 / 15".
            String sBuff = "";
            for (int i = 0; i < s_p_items.size(); i++) {
                String s_pItem = s_p_items.get(i).toString();
                if (i == s_p_items.size() - 1) {
                    sBuff = sBuff + s_pItem;
                } else {
                    sBuff = sBuff + s_p_items.get(i) + " / ";
                }
            }

            // Archived sell points are coloured in the joined text. Each archived value is located
            // by its first occurrence in the string, not by list position.
            if (archive_s_p_items != null && archive_s_p_items.size() > 0) {
                SpannableString spannableString = new SpannableString(sBuff);
                for (int i = 0; i < archive_s_p_items.size(); i++) {
                    ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.primary));
                    String info = String.valueOf(archive_s_p_items.get(i));

                    // Tracing "10 / 12 / 15" with archived 12: index is 5 and endP is 7. The
                    // separator before it moves startP to 2 and the one after it moves endP to 10,
                    // so " / 12 / " is coloured.
                    int index = sBuff.indexOf(info);

                    int startP = index;
                    int endP = index + info.length();

                    // Widens the span over a neighbouring " / " separator when one lies directly
                    // before or after the value, but only while the three characters stay inside
                    // the string.
                    if ((startP - 3) > 0 && (sBuff.substring(startP - 3, startP)).equals(" / ")) {
                        startP = startP - 3;
                    }
                    if ((endP + 3) < (sBuff.length() - 1)) {
                        if (sBuff.substring(endP, endP + 3).equals(" / ")) {
                            endP = endP + 3;
                        }
                    }
                    // A new span object is created for each archived value because one span
                    // instance can be attached only once.
                    spannableString.setSpan(span, startP, endP, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.sellText.setText(spannableString);
            } else {
                holder.sellText.setText(sBuff);
            }
        } else {
            // With no sell point list the single sell price is shown, or "N/A" when that is also
            // missing.
            if (s_p != null) {
                holder.sellText.setText(s_p.toString());
            } else {
                holder.sellText.setText("N/A");
            }
        }
        if (ticker_text != null) {
            holder.nameText.setText(ticker_text);
        } else {
            holder.nameText.setText("");
        }
        if (status_text != null) {
            holder.signalText.setText(status_text);
        } else {
            holder.signalText.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a mask that grants signal permission opens the stats screen for this
                // ticker. Otherwise the stock-signal purchase flow opens, tagged with the
                // signal-list source.
                if (mask.isHasPermissionSignal()) {
                    Intent intent = new Intent(context, StatActivity.class);
                    intent.putExtra("SYM", sym);
                    context.startActivity(intent);
                } else {
                    TraceContext trace = new TraceContext();
                    trace.setSource("source_signal_list");
                    MemberRouter.open(context,PremiumMemberPurchaseType.STOCK_SIGNAL,trace,null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


}
