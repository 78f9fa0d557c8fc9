/*
 * Shows saved entries in a RecyclerView, one save_item row per SaveBeen, displaying its name
 * through BaseViewHolder. The list passed to the constructor is kept as is, and removeItem deletes
 * from it and tells the RecyclerView which row went.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.SaveBeen;
import com.pribevex.stockscanner.view.customize.deleteitem.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SaveAdapter extends RecyclerView.Adapter {
    private final LayoutInflater mInflater;
    private Context context;
    private List<SaveBeen> list = new ArrayList<>();
    public SaveAdapter(Context context, List<SaveBeen> list){
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new BaseViewHolder(mInflater.inflate(R.layout.save_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder)holder).setText(R.id.save_name, list.get(position).getName());
    }

    public void removeItem(int position) {
        // Removing before notifyItemRemoved means getItemCount already returns the smaller size; a
        // position outside the list throws IndexOutOfBoundsException.
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
