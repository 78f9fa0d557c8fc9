/*
 * Shows screener groups as rows, each a title above a nested vertical RecyclerView that lists the
 * group's items through a ScreenerCategoryAdapter. Every bind builds a fresh layout manager and
 * inner adapter for the row, so no inner state carries over when a holder is reused.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.ScreenerListBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenerTitleAdapter extends RecyclerView.Adapter<ScreenerTitleAdapter.ViewHolder> {
    private List<ScreenerListBean> data = new ArrayList<>();
    private Context context;
    /**
     * Holds only the inner adapter of the most recently bound row.
     */
    private ScreenerCategoryAdapter screenerCategoryAdapter;

    public ScreenerTitleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the groups without notifying the RecyclerView.
     */
    public void setData(List<ScreenerListBean> data) {
        this.data = data;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.screener_title_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScreenerListBean bean = data.get(position);
        holder.scrTitleName.setText(bean.getTitle());

        // Inner rows are inflated with a null parent and so have no layout params. RecyclerView
        // falls back to these defaults, giving each inner row full width and wrapped height.
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };

        linearlayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.scrCategoryRec.setLayoutManager(linearlayoutManager);
        // A new inner adapter per bind keeps a recycled holder from showing the previous group's
        // items.
        screenerCategoryAdapter = new ScreenerCategoryAdapter(context);
        holder.scrCategoryRec.setAdapter(screenerCategoryAdapter);
        screenerCategoryAdapter.setData(bean.getItems());
        // ScreenerCategoryAdapter.setData does not notify, so the refresh is triggered here.
        screenerCategoryAdapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView scrTitleName;
        private RecyclerView scrCategoryRec;
        public ViewHolder(View itemView) {
            super(itemView);
            scrTitleName = itemView.findViewById(R.id.scr_title_id);
            scrCategoryRec = itemView.findViewById(R.id.scrCategory_rec);


        }
    }

}
