/*
 * Lists filter presets as titled rows. Tapping a row opens ResultActivity with that preset's
 * filter query, signal query and title, plus a "type" of "common". PennyRecAdapter1 uses it as the
 * inner list of each group: it supplies the items and notifies the adapter.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.PennyRecBean;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;

import java.util.ArrayList;
import java.util.List;

public class PennyRecAdapter2 extends RecyclerView.Adapter<PennyRecAdapter2.ViewHolder> {

    private List<PennyRecBean.ItemsBean> data = new ArrayList<>();
    private Context context;

    public PennyRecAdapter2(Context context) {
        this.context = context;
    }

    public PennyRecAdapter2(List<PennyRecBean.ItemsBean> data) {
        this.data = data;
    }

    /**
     * Stores the list reference and does not notify; the caller must call notifyDataSetChanged
     * afterward.
     */
    public void setData(List<PennyRecBean.ItemsBean> data) {
        this.data = data;
    }

    @Override
    public PennyRecAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.penny_rec_item2,null));
    }

    @Override
    public void onBindViewHolder(PennyRecAdapter2.ViewHolder holder, int position) {
        final PennyRecBean.ItemsBean itemsBean = data.get(position);
        holder.textView.setText(itemsBean.getTitle());
        // The listener captures the item from this bind. The extra keys and the "common" value are
        // names ResultActivity has to read under the same strings.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("filter",itemsBean.getFilterQuery());
                intent.putExtra("signal",itemsBean.getSignalQuery());
                intent.putExtra("common_title",itemsBean.getTitle());
                intent.putExtra("type","common");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's title view so binds skip findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.penny_rec2_title);
        }
    }

}
