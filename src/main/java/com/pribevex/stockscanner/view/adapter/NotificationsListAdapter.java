/*
 * Shows notification entries in a RecyclerView and opens the stats screen for an entry's symbol
 * when it is tapped. The owner passes a list to setData and then notifies the adapter.
 * onBindViewHolder reads the entry at the given position and fills in its title, message,
 * formatted time and a fixed image. It also attaches a click listener that starts StatActivity
 * with the symbol under "SYM" and reports a "click_signal" analytics event with the row position.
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
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setData is called. setData stores the
     * caller's list reference, and getData hands back that same list.
     */
    private List<NotificationsListBean.DataBean> data = new ArrayList<>();
    private Context context;
    /**
     * The context is used to inflate rows and to start StatActivity. Fresco is initialized here so
     * the drawee view can load its image on the first bind.
     */
    public NotificationsListAdapter(Context context) {
        this.context = context;
        Fresco.initialize(context);
    }

    public List<NotificationsListBean.DataBean> getData() {
        return data;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter before the new list shows up.
     */
    public void setData(List<NotificationsListBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public NotificationsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row gets no layout params from the parent at
        // inflate time.
        return new ViewHolder(View.inflate(context, R.layout.notification_list_item,null));
    }

    @Override
    public void onBindViewHolder(NotificationsListAdapter.ViewHolder holder, final int position) {
        NotificationsListBean.DataBean dataBean = data.get(position);
        final NotificationsListBean.DataBean.PlayloadBean playload = dataBean.getPlayload();
        // The timestamp is in seconds. It is widened to long and multiplied by 1000L in long
        // arithmetic, so 1600000000 becomes 1600000000000 ms instead of overflowing an int.
        int timestamp = dataBean.getTimestamp();
        holder.notTitle.setText(playload.getTitle());
        holder.notMsg.setText(playload.getMsg());
        // Uses the device's default locale and time zone, with month/day and 24-hour time, for
        // example "03/07 14:05".
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        long date = Long.valueOf(timestamp);
        String time = sdf.format(new Date(date*1000L));
        holder.notTime.setText(time);
        holder.notSdv.setImageURI("res://mipmap/2131492888");

        // The listener captures this bind's playload and position. A recycled holder gets a new
        // listener on its next bind.
        holder.relNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                Intent intent = new Intent(context, StatActivity.class);
                intent.putExtra("SYM",playload.getSymbol());
                context.startActivity(intent);
                map.put("signal","notifi");
                // The 1-based position goes under its own key; for example, the third row sends "3".
                map.put("position",(position+1)+"");
                Analytic.onEvent("click_signal",map);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binds do not search the view hierarchy
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView notTitle,notTime,notMsg;
        private SimpleDraweeView notSdv;
        private RelativeLayout relNotification;
        public ViewHolder(View itemView) {
            super(itemView);
            notTitle = itemView.findViewById(R.id.not_title);
            notTime = itemView.findViewById(R.id.not_time);
            notMsg = itemView.findViewById(R.id.not_msg);
            notSdv = itemView.findViewById(R.id.not_image);
            relNotification = itemView.findViewById(R.id.relative_notification);
        }
    }

}
