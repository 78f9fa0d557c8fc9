/*
 * Shows predefined screener names and, on tap, looks up the name in the category tree held by
 * CategoryManager. The tree is walked category by category and subcategory by subcategory. Within
 * each subcategory its detail titles are checked first, then the subcategory's own name. A detail
 * match opens ResultActivity with that entry's params, a subcategory match opens
 * SubCategoryActivity with the whole tree and two indices, and the first match ends the search.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.manager.CategoryManager;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenerCategoryAdapter extends RecyclerView.Adapter<ScreenerCategoryAdapter.ViewHolder> {
    private List<String> data = new ArrayList<>();
    private int count;
    private Context context;
    public ScreenerCategoryAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<String> data) {
        this.data = data;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.screener_category_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name = data.get(position);
        holder.scrCategoryName.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilTools.isFastClick()){
                    // Nothing happens if the tree, or its category list, has not been loaded.
                    CatagoryBean bean = CategoryManager.getInstance().getCatagoryBean();
                    if (bean == null){return;}
                    List<CatagoryBean.CategoryInfoBean> infoBeans = bean.getCategoryInfo();
                    if (infoBeans == null){return;}
                    Map<String, String> map = new HashMap<>();
                    // The scr key is always sent. title is added only when a detail entry matches.
                    map.put("scr", "predifine");
                    for (int i = 0; i < infoBeans.size(); i++) {
                        List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> subCInfos = infoBeans.get(i).getSubCategoryInfo();
                        // A category with no subcategory list ends the search for all later
                        // categories too, and no analytics event is sent.
                        if (subCInfos == null){return;}
                        for (int j = 0; j < subCInfos.size(); j++) {
                            String subName = subCInfos.get(j).getSubCategoryName();
                            List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> detailInfos = subCInfos.get(j).getSubCategoryDetailInfo();

                            for (int k = 0; k < detailInfos.size(); k++) {
                                CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean detail = detailInfos.get(k);
                                String title=detail.getTitle();

                                // The comparison is exact and case-sensitive.
                                if (name.equals(title)) {
                                    Intent intent = new Intent(context,
                                            ResultActivity.class);
                                    intent.putExtra("title",title);
                                    intent.putExtra("parms",detail.getParams());
                                    // Started without FLAG_ACTIVITY_NEW_TASK, unlike the other
                                    // adapters here, so context has to be an Activity.
                                    context.startActivity(intent);
                                    // The analytics title is lowercased with spaces removed, so
                                    // "Top Gainers" becomes "topgainers".
                                    map.put("title", title.toLowerCase().replaceAll(" ",""));
                                    Analytic.onEvent("click_screener", map);
                                    Log.e("TAG", "没有二级页面: "+data.get(position)+detail.getTypeParams()+" "+detail.getParams());
                                    return;
                                }
                            }
                            Log.d("TAG", ""+i+","+j+","+subName+","+name);
//一级名称和二级名称
                            if (name.equals(subName) ) {
                                count = 0;
                                Intent intent = new Intent(context,
                                        SubCategoryActivity.class);
                                intent.putExtra("subCategoryName",name);
                                intent.putExtra("subCategory",bean);
                                // i and j are the positions of the matched category and
                                // subcategory within the tree passed as subCategory.
                                intent.putExtra("i",i);
                                intent.putExtra("j",j);
                                context.startActivity(intent);
                                Log.e("TAG", "exist subPage: "+data.get(position));
                                return;
                            }
                        }
                    }

                    // Reached only when no name matched anywhere, so the event then carries just
                    // scr.
                    Analytic.onEvent("click_screener", map);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView scrCategoryName;
        public ViewHolder(View itemView) {
            super(itemView);
            scrCategoryName = itemView.findViewById(R.id.scrCategory_Name);
        }

    }
}
