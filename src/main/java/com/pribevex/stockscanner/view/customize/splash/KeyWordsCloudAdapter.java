/*
 * Feeds FilterEntity items to a tagcloudlib tag cloud, which asks for a count, an item, a view and
 * a popularity per position. Each tag view is inflated from keywords_cloud_item and shows the
 * filter title; hot entries also get a fire icon.
 */
package com.pribevex.stockscanner.view.customize.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.moxun.tagcloudlib.view.TagsAdapter;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;

import java.util.List;

public class KeyWordsCloudAdapter extends TagsAdapter {
    private List<FilterEntity> dataSet;

    public KeyWordsCloudAdapter(List<FilterEntity> dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public int getCount() {
        // A null list is reported as an empty cloud rather than failing.
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView =  layoutInflater.inflate(R.layout.keywords_cloud_item,null);
        TextView textView = itemView.findViewById(R.id.tv_kw_cloud);
        ImageView imageView = itemView.findViewById(R.id.img_kw_cloud);
        // getView and getItem read the list directly, with no null guard of their own.
        FilterEntity filterEntity = dataSet.get(position);
        textView.setText(filterEntity.filterTitle);
        // Entries that are not hot keep whatever image and background the layout defines.
        if(filterEntity.isHot()) {
            imageView.setImageResource(R.drawable.tag_fire);
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
        return itemView;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Popularity depends only on position and cycles through 0 to 6; for example position 9
        // gives 2 and position 14 gives 0.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {
    }
}
