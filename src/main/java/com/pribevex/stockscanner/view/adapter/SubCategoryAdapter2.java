/*
 * Holds a list of sub-category entries for a RecyclerView and inflates option rows for it. Binding
 * only attaches a click listener that does nothing and writes no entry data into the row. The row
 * count follows the size of the list given to setData.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.CatagoryBean;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter2 extends RecyclerView.Adapter<SubCategoryAdapter2.ViewHolder> {

    private Context context;

    private List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> subCategoryInfo = new ArrayList<>();

    public SubCategoryAdapter2(Context context) {
        this.context = context;
    }

    public void setData(List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> subCategory) {
        this.subCategoryInfo = subCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the options item layout, and its subtitle view is captured in the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.src_options_rec_item2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener body is empty, so a tap on a row has no effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {

        // The count reads the list reference last passed to setData.
        return subCategoryInfo.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView subCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            subCategoryName= itemView.findViewById(R.id.src_options_subtitle);
        }
    }
}
