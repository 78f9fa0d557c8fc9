/*
 * Builds a two-level list. Each outer row shows a group title and holds a nested vertical
 * RecyclerView whose items come from the group's getItems and are drawn by PennyRecAdapter2. Every
 * bind creates a new layout manager and inner adapter, gives it the item list, and notifies it so
 * the nested list fills right away.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.PennyRecBean;

import java.util.ArrayList;
import java.util.List;

public class PennyRecAdapter1 extends RecyclerView.Adapter<PennyRecAdapter1.ViewHolder> {

    private List<PennyRecBean> data = new ArrayList<>();
    private Context context;
    /**
     * Holds only the inner adapter from the most recent bind. Each bind overwrites it, so it does
     * not belong to any particular row.
     */
    private PennyRecAdapter2 pennyRecAdapter2;

    public PennyRecAdapter1(Context context) {
        this.context = context;
    }

    public void setData(List<PennyRecBean> data) {
        this.data = data;
    }

    @Override
    public PennyRecAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.penny_rec_item1,null));
    }

    @Override
    public void onBindViewHolder(PennyRecAdapter1.ViewHolder holder, int position) {
        PennyRecBean pennyRecBean = data.get(position);
        holder.textView.setText(pennyRecBean.getTitle());
        // A LayoutManager can be attached to only one RecyclerView, so each bind creates its own
        // instance for the holder's nested list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //重置new RecyclerView的宽和高 重写填充压到布局
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        pennyRecAdapter2 = new PennyRecAdapter2(context);
        holder.recyclerView.setAdapter(pennyRecAdapter2);
        // setData only swaps the list; the notifyDataSetChanged call after it is what makes the
        // inner rows appear.
        pennyRecAdapter2.setData(pennyRecBean.getItems());
        pennyRecAdapter2.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        RecyclerView recyclerView;
        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.penny_rec2);
            textView = itemView.findViewById(R.id.penny_rec1_title);
        }
    }

}
