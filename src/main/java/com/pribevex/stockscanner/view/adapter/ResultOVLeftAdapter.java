/*
 * Fills the left-hand column for option volume results: each row shows an item's symbol, its name
 * and an icon that Fresco loads from a URL that StringXMLUtils builds from the symbol. Data
 * arrives by setList, getList returns the same reference, and getView reuses the offered
 * convertView through the ViewHold kept in its tag.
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
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.utils.StringXMLUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultOVLeftAdapter extends BaseAdapter {
    private Context context;
    private List<SrcOptionOVBean.DataBean.ItemsBean> list = new ArrayList<>();

    /**
     * Fresco is set up here, before the first getView inflates a SimpleDraweeView.
     */
    public ResultOVLeftAdapter(Context context){
        this.context = context;
        // 初始化 Fresco
        Fresco.initialize(context);
    }

    /**
     * Returns the stored reference, so edits by the caller reach the rows that getView binds next.
     */
    public List<SrcOptionOVBean.DataBean.ItemsBean> getList() {
        return list;
    }

    public void setList(List<SrcOptionOVBean.DataBean.ItemsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list != null? list.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHold {
        //符号
        TextView symText;
        // 公司名
        TextView comText;
        // 图标
        SimpleDraweeView sdwImage;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        final ViewHold hold;
        // A recycled convertView already holds a ViewHold from this branch, so only the data is
        // rebound.
        if (convertView == null){

            hold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            hold.symText = view.findViewById(R.id.result_sym);
            hold.comText = view.findViewById(R.id.result_com);
            hold.sdwImage = view.findViewById(R.id.result_sdv);

            view.setTag(hold);
        }else {
            hold = (ViewHold) convertView.getTag();
            view = convertView;
        }

        SrcOptionOVBean.DataBean.ItemsBean bean = list.get(position);
        // For a null item nothing is written, so a reused row keeps the symbol, name and icon it
        // showed before.
        if (bean != null){
            hold.symText.setText(bean.getSym());
            hold.comText.setText(bean.getName());
            //图片加载
            String pngURL = StringXMLUtils.getPngURL(bean.getSym());
            hold.sdwImage.setImageURI(pngURL);
        }

        return view;
    }
}
