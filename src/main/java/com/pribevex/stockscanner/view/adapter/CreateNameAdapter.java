/*
 * Lists top-level categories. Each row shows the category name above a two-column grid of its
 * subcategories, driven by its own CreateInfoAdapter. The static selectData list is the shared
 * selection store: every CreateInfoAdapter reads it on bind and edits it on tap. It therefore
 * outlives any single nested adapter and holds the choices of all categories together.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.CatagoryBean;

import java.util.ArrayList;
import java.util.List;

//第一层级适配器
public class CreateNameAdapter extends RecyclerView.Adapter<CreateNameAdapter.ViewHolder> {
    private List<CatagoryBean.CategoryInfoBean> data = new ArrayList<>();
    private Context context;
    /**
     * Holds only the adapter made by the latest bind, because each bind creates a new one.
     */
    private CreateInfoAdapter createInfoAdapter;
    /**
     * Static and mutable: any CreateInfoAdapter adds or removes entries here, and this class never
     * clears it.
     */
    public static  List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean> selectData = new ArrayList<>();
    public CreateNameAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<CatagoryBean.CategoryInfoBean> data) {

        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.create_name_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      final  CatagoryBean.CategoryInfoBean categoryInfoBean = data.get(position);
      holder.createName.setText(categoryInfoBean.getCategoryName());
        //二层巢
        holder.createInfoRec.setLayoutManager(new GridLayoutManager(context,2));
        //二层巢
         createInfoAdapter = new CreateInfoAdapter(context);
        holder.createInfoRec.setAdapter(createInfoAdapter);
        createInfoAdapter.setData(categoryInfoBean.getSubCategoryInfo());
        // Needed because setData only swaps the list reference.
        createInfoAdapter.notifyDataSetChanged();




    }



      class ViewHolder extends RecyclerView.ViewHolder {
        private TextView createName;
        //二层巢
        private RecyclerView createInfoRec;
          public ViewHolder(@NonNull View itemView) {
              super(itemView);
              createName = itemView.findViewById(R.id.create_name_Text);
              createInfoRec = itemView.findViewById(R.id.createInfo_rec);

          }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
