/*
 * Shows a list of strings, one per feature_item row, and shows a null entry as "loading...".
 * setData swaps the list reference, so the caller notifies the adapter afterwards.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;

import java.util.ArrayList;
import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {
    /**
     * Empty until setData, so getItemCount is 0.
     */
    private List<String> data = new ArrayList<>();


    private Context context;

    public FeatureAdapter(Context context) {
        this.context = context;

    }

    public void setData(List<String> data) {

        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.feature_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String titleString = data.get(position);
       // Both branches set the text, so a recycled holder never keeps the previous row's string.
       if (titleString!=null){
           holder.featureText.setText(titleString);

       }else{
           holder.featureText.setText("loading...");
       }



    }




      class ViewHolder extends RecyclerView.ViewHolder {
        private TextView featureText;
         public ViewHolder(@NonNull View itemView) {
              super(itemView);
              featureText = itemView.findViewById(R.id.feature_text);

          }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
