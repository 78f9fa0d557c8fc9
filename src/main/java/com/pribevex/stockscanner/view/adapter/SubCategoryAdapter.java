/*
 * Lists the sub-category entries of a screener category as tappable title rows. A tap opens the
 * result screen with the entry's title and parameters and logs a screener click event. The list
 * given to setData is shown as is, with one row per entry.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private Context context;
    private List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> data = new ArrayList<>();

    public SubCategoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> subCategory) {
        this.data = subCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's own layout params
        // are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The three fields are captured as finals so the click listener sends the values of this
        // bind, not those of a later reuse of the holder.
        final CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean subGeneric = data.get(position);
        final String title = subGeneric.getTitle();
        final String typeParams = subGeneric.getTypeParams();
        final String params = subGeneric.getParams();
        holder.subCategoryName.setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics payload: a fixed "scr" value plus a normalized title added after the
                // screen launch.
                Map map = new HashMap<>();
                map.put("scr","predifine");

                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("subtitle", title);
                intent.putExtra("typeParams", typeParams);
                // The params value travels under the "subParms" key, which the result screen must
                // read by that exact name.
                intent.putExtra("subParms", params);
                context.startActivity(intent);

                // Prefixes the static subtitle of the sub-category screen, lower-cases the result
                // and removes spaces. For example "Price " plus "Top Gainers" gives
                // "pricetopgainers".
                map.put("title",(SubCategoryActivity.subTitle+title).toLowerCase().replaceAll(" ",""));
                Analytic.onEvent("click_screener",map);
            }
        });
    }

    @Override
    public int getItemCount() {

        return data.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView subCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            subCategoryName= itemView.findViewById(R.id.subCategory_Name);
        }
    }
}
