/*
 * Supplies the right-hand rows of a premium stock list, one row per StockResultsBean, each with a
 * line chart and text for price, change, volume, PE and market cap. The caller passes data through
 * setList, then the list widget calls getCount and getView. getView inflates or looks up the row,
 * skips filling it while a MyListView parent reports isOnMeasure, and otherwise binds the chart
 * and the texts. Rows stay in a position-keyed map for the adapter's lifetime.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.utils.SetLineChartData;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.view.customize.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremiumRightAdapter extends BaseAdapter {

    private Context context;
    public PremiumRightAdapter(Context context){
        this.context = context;
    }
    List<PremiumListBean.DataBean.StockResultsBean> list = new ArrayList<>();

    /**
     * Stores the caller's list reference as is and does not notify the widget, so
     * notifyDataSetChanged is still needed; a null list makes getCount return 0.
     */
    public void setList(List<PremiumListBean.DataBean.StockResultsBean> list) {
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

    /**
     * Holds the row's child views in the row's tag, so findViewById runs only when a row is
     * inflated.
     */
    static class ViewHold{
        //线形表
        LineChart lineChart;

        TextView priceView;
        TextView changeView;
        TextView volumeView;
        TextView peView;
        TextView marketView;
    }

    /**
     * Row views kept by position, so the first view made for a position is the one that position
     * gets back when a recycled view is offered; a position with none yet gets a new row.
     */
    Map<Integer,View> map = new HashMap<>();
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        final ViewHold hold;
        // On the first layout convertView is null, so positions 0, 1 and 2 each inflate a row and
        // store it in the map.
        if (convertView == null || map.get(position) == null){

            hold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.layout_right_item, parent, false);

            hold.lineChart = view.findViewById(R.id.lineChart_stat_right_adapter);

            hold.priceView = view.findViewById(R.id.right_item_textview0);
            hold.changeView = view.findViewById(R.id.right_item_textview1);
            hold.volumeView = view.findViewById(R.id.right_item_textview2);
            hold.peView = view.findViewById(R.id.right_item_textview3);
            hold.marketView = view.findViewById(R.id.right_item_textview4);

            map.put(position,view);

            view.setTag(hold);
        }else {
            // The recycled convertView is not used; the view comes from the position map.
            view = map.get(position);
            if (view != null)
                hold = (ViewHold) view.getTag();
            else
                hold = null;
        }

        // While a MyListView parent is measuring, the row comes back without data and keeps
        // whatever it showed before.
        if (parent instanceof MyListView){
            //当前不设置数据
            if (((MyListView) parent).isOnMeasure()){
                return view;
            }
        }

        PremiumListBean.DataBean.StockResultsBean bean = list.get(position);
        // A new SetLineChartData is built for the chart with the row's symbol on every bind, not
        // only when the row is inflated.
        new SetLineChartData(hold.lineChart,bean.getSymbol(),context);

        hold.priceView.setText(bean.getPrice());

        hold.changeView.setText(bean.getChange());
        // priceColor gets the change string and both the price and change views, after both texts
        // are set.
        UtilTools.priceColor(bean.getChange(),hold.priceView,hold.changeView);

        hold.volumeView.setText(bean.getVolume());

        hold.peView.setText(bean.getPe());

        hold.marketView.setText(bean.getMarketCap());

        return view;
    }
}
