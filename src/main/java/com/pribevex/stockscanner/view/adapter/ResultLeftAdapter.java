/*
 * Fills the left-hand column of filter results: each row shows a stock's symbol, its company name
 * and an icon that Fresco loads from a URL that StringXMLUtils builds from the symbol. setList
 * swaps in the data, getList returns the same list, and getView reuses the offered convertView
 * through the ViewHold kept in its tag.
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
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.utils.StringXMLUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultLeftAdapter extends BaseAdapter {

    private Context context;
    private List<FilterListBean.DataBean.StockResultsBean> list = new ArrayList<>();

    /**
     * Fresco has to be set up before any SimpleDraweeView is inflated, so the constructor does it
     * before the first getView.
     */
    public ResultLeftAdapter(Context context){
        this.context = context;

        // 初始化 Fresco
        Fresco.initialize(context);
    }

    public void setList(List<FilterListBean.DataBean.StockResultsBean> list) {
        this.list = list;
    }

    /**
     * Returns the held reference, not a copy, so changes made through it show in later getView
     * calls.
     */
    public List<FilterListBean.DataBean.StockResultsBean> getList() {
        return list;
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
        // A non-null convertView was made here earlier and carries its ViewHold, so only the data
        // below is rebound.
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

        // Symbol, company and image are all set on every bind, so a reused row keeps nothing from
        // its previous position.
        FilterListBean.DataBean.StockResultsBean bean = list.get(position);
        hold.symText.setText(bean.getSymbol());
        hold.comText.setText(bean.getCompany());

        // 加载图片
        String pngURL = StringXMLUtils.getPngURL(bean.getSymbol());
        hold.sdwImage.setImageURI(pngURL);

        return view;
    }
}
