/*
 * Supplies stock rows showing symbol, company and logo to a BaseAdapter-backed AdapterView,
 * reusing row views through convertView tags. setList replaces the list and getList returns it.
 * getCount and getItem handle a null list by reporting 0 items and returning null.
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
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.utils.StringXMLUtils;

import java.util.ArrayList;
import java.util.List;

public class PremiumLeftAdapter extends BaseAdapter {
    private Context context;
    /**
     * setList may store null. getCount then returns 0, so the AdapterView asks getView for no
     * positions and its unchecked list.get is not reached.
     */
    private List<PremiumListBean.DataBean.StockResultsBean> list = new ArrayList<>();

    public PremiumLeftAdapter(Context context) {
        this.context = context;
        Fresco.initialize(context);
    }

    public List<PremiumListBean.DataBean.StockResultsBean> getList() {
        return list;
    }

    public void setList(List<PremiumListBean.DataBean.StockResultsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null){

            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null){

            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // A row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so a reused view skips the findViewById lookups.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_left_item, null);
            viewHold.symText = convertView.findViewById(R.id.result_sym);
            viewHold.comText = convertView.findViewById(R.id.result_com);
            viewHold.sdwImage = convertView.findViewById(R.id.result_sdv);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        final PremiumListBean.DataBean.StockResultsBean stockResultsBean = list.get(position);
        String symbol = stockResultsBean.getSymbol();
        String company = stockResultsBean.getCompany();
        viewHold.symText.setText(symbol);
        viewHold.comText.setText(company);

        // The logo URL is built from the symbol and set on every bind, so a reused row replaces
        // the previous stock's image.
        String pngURL = StringXMLUtils.getPngURL(symbol);
        viewHold.sdwImage.setImageURI(pngURL);

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the three views of one row.
     */
    static class ViewHold {
        TextView symText;
        TextView comText;
        SimpleDraweeView sdwImage;
    }
}
