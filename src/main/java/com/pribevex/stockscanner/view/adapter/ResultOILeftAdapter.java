/*
 * Fills the left-hand column for option open-interest results: each row shows an item's symbol,
 * its name and an icon that Fresco loads from a URL that StringXMLUtils builds from the symbol.
 * setList and getList share one list reference with the caller, and getView reuses the offered
 * convertView through the ViewHold stored in its tag.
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
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.utils.StringXMLUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultOILeftAdapter extends BaseAdapter {
    private Context context;
    private List<SrcOptionOIBean.DataBean.ItemsBean> list = new ArrayList<>();

    /**
     * Runs before the first getView, so Fresco is ready when a row's SimpleDraweeView is inflated.
     */
    public ResultOILeftAdapter(Context context){
        this.context = context;
        // 初始化 Fresco
        Fresco.initialize(context);
    }

    /**
     * Returns the held list itself, so the caller sees and can change the rows that getView reads.
     */
    public List<SrcOptionOIBean.DataBean.ItemsBean> getList() {
        return list;
    }

    public void setList(List<SrcOptionOIBean.DataBean.ItemsBean> list) {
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
        final ResultOILeftAdapter.ViewHold hold;
        // Rows the widget hands back were built in this method and still carry their ViewHold tag.
        if (convertView == null){

            hold = new ResultOILeftAdapter.ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            hold.symText = view.findViewById(R.id.result_sym);
            hold.comText = view.findViewById(R.id.result_com);
            hold.sdwImage = view.findViewById(R.id.result_sdv);

            view.setTag(hold);
        }else {
            hold = (ResultOILeftAdapter.ViewHold) convertView.getTag();
            view = convertView;
        }

        hold.symText.setText(list.get(position).getSym());
        SrcOptionOIBean.DataBean.ItemsBean bean = list.get(position);
        // When the item is present, the name, the symbol and the icon URL all come from it, so a
        // reused row shows nothing of its last position.
        if (bean !=null){
            hold.symText.setText(bean.getSym());
            hold.comText.setText(bean.getName());
            //图片加载
            String pngURL = StringXMLUtils.getPngURL(bean.getSym());
            hold.sdwImage.setImageURI(pngURL);
        }

        return view;
    }
}
