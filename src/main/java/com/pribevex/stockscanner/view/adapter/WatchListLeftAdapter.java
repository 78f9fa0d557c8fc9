/*
 * Supplies the rows of a ListView showing each watch list entry's symbol, name and logo. getView
 * reuses recycled row views by keeping their child lookups in a tag holder. The logo URL is
 * derived from the symbol through StringXMLUtils.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.utils.StringXMLUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchListLeftAdapter extends BaseAdapter {

    private Context context;
    private List<WatchListNameBeen.Data> data = new ArrayList<>();

    public WatchListLeftAdapter(Context context) {
        this.context = context;
        // 初始化Fresco
        Fresco.initialize(context);
    }

    public void setData(List<WatchListNameBeen.Data> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, so the ListView asks for no rows.
        return data!=null?data.size():0;
    }

    @Override
    public Object getItem(int i) {
        return data!=null?data.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHold  hold;
        // A new view is inflated only when none is recycled. Otherwise the holder stored in the
        // tag is reused, skipping findViewById.
        if(view == null){
            hold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.layout_left_item,null);
            hold.symText = view.findViewById(R.id.result_sym);
            hold.comText =view.findViewById(R.id.result_com);
            hold.sdwImage =view.findViewById(R.id.result_sdv);
            view.setTag(hold);
        }else {
            hold = (ViewHold) view.getTag();
        }

        // Reads the list directly, relying on getCount having reported zero rows when the list is
        // null.
        WatchListNameBeen.Data res = data.get(i);
        hold.symText.setText(res.getSym());
        hold.comText.setText(res.getName());
        String pngURL = StringXMLUtils.getPngURL(res.getSym());
        hold.sdwImage.setImageURI(pngURL);
        return view;
    }

    static class ViewHold{
        TextView symText;
        TextView comText;
        SimpleDraweeView sdwImage;
    }

}
