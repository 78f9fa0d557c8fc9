/*
 * Shows one row per watch-list entry with a small line chart and five quote columns (price, change
 * percent, volume, P/E, market cap), read from the StatBean list set by setList. getView keeps its
 * own map of inflated rows keyed by position rather than reusing the recycled view. It skips
 * binding while a MyListView parent is measuring, and otherwise fills each column from the bean's
 * data, showing a placeholder for any missing field. Text size is chosen by the app package:
 * SIGNAL and PENNY get 14 before binding, and CRYPTO (12) or the scanner and option packages (14)
 * get it after binding.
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
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.utils.SetLineChartData;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.view.customize.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchListRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by setList, which swaps the reference without calling
     * notifyDataSetChanged, so callers must refresh the list view themselves.
     */
    List<StatBean> list = new ArrayList<>();

    public void setList(List<StatBean> list) {
          this.list = list;
    }

    /**
     * Row cache keyed by list position; entries are never removed, so it holds one inflated row
     * for every position ever shown.
     */
    Map<Integer, View> map = new HashMap<>();

    static class ViewHold
    {
        LineChart lineChart;
        TextView priceView,changeView,volumeView,peView,marketView;
    }

    public WatchListRightAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount()
    { if ( list != null){
        return list.size();
    }

        return 0;
    }

    @Override
    public Object getItem(int i){
        // With a null list this returns null for any index instead of throwing.
        if ( list != null){
        return list.get(i);
    }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        if (convertView == null || map.get(i) == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_right_item, viewGroup,false);


            viewHold = new ViewHold();
            viewHold.lineChart = convertView.findViewById(R.id.lineChart_stat_right_adapter);
            viewHold.priceView=convertView.findViewById(R.id.right_item_textview0);
            viewHold.changeView = convertView.findViewById(R.id.right_item_textview1);
            viewHold.volumeView = convertView.findViewById(R.id.right_item_textview2);
            viewHold.peView = convertView.findViewById(R.id.right_item_textview3);
            viewHold.marketView = convertView.findViewById(R.id.right_item_textview4);

            // Keep one view per position so its chart is reused instead of the recycled view
            map.put(i, convertView);
            convertView.setTag(viewHold);

        }else{
            // A recycled view is ignored; the view cached for this position is used instead. A
            // position never cached takes the branch above, which inflates and caches its row.
            convertView = map.get(i);
            if (convertView != null){
                viewHold = (ViewHold) convertView.getTag();
            }


        }

        // During a MyListView measure pass the row is returned unbound, so measuring does not
        // start chart loads or set text.
        if (viewGroup instanceof MyListView) {
            if (((MyListView)viewGroup).isOnMeasure()) {
                return convertView;
            }
        }

        switch ( PackageInfoUtil.getPackage() ) {
            case SIGNAL:
            case PENNY:
                viewHold.priceView.setTextSize(14);
                viewHold.changeView.setTextSize(14);
                viewHold.volumeView.setTextSize(14);
                viewHold.peView.setTextSize(14);
                viewHold.marketView.setTextSize(14);
                break;

            default:
                break;
        }



        final StatBean.Data data = list.get(i).getData();
        if (data != null && data.getSym() != null) {
            // The chart helper is handed the symbol and context, and the bound chart is filled
            // from that symbol.
            new SetLineChartData(viewHold.lineChart, data.getSym(), context);
        } else {
            viewHold.lineChart.setNoDataText(" ");
        }


        if (data != null && data.getRegularMarketPrice() != null) {
            double price = data.getRegularMarketPrice().getRaw();
            // Decimal places grow as the price shrinks: two at 10 or above, three strictly between
            // 1 and 10, four strictly between 0.1 and 1. Exactly 1, exactly 0.1 and anything at or
            // below 0.1 fall to plain string concatenation, so 1.0 shows as "1.0".
            if (price >= 10){
                String strDouble = StringXMLUtils.getStrDouble("%.2f", price);
                viewHold.priceView.setText(strDouble);
            }else if ((1 < price) && (price < 10)){
                String strDouble = StringXMLUtils.getStrDouble("%.3f", price);
                viewHold.priceView.setText(strDouble);
            }else if ((0.1 < price) && (price < 1)){
                String strDouble = StringXMLUtils.getStrDouble("%.4f", price);
                viewHold.priceView.setText(strDouble);
            }else {
                viewHold.priceView.setText(price+"");
            }

        } else {
            viewHold.priceView.setText("--");
        }

        if (data != null && data.getRegularMarketChangePercent() != null) {
            viewHold.changeView.setText(data.getRegularMarketChangePercent().getFmt()+"");
            // The change percent text drives the colour of both the price and the change views; a
            // missing change uses "0" so both still get a colour.
            UtilTools.priceColor(data.getRegularMarketChangePercent().getFmt()+"",viewHold.priceView, viewHold.changeView);
        } else {
            viewHold.changeView.setText("--");
            UtilTools.priceColor("0",viewHold.priceView, viewHold.changeView);
        }

        if (data != null && data.getVolume() != null) {
            viewHold.volumeView.setText(data.getVolume().getLongFmt()+"");
        } else {
            viewHold.volumeView.setText("--");
        }

        // A missing P/E shows "N/A", unlike the other columns, which show "--".
        if (data != null && data.getTrailingPe() != null) {
            if (list.get(i).getData().getTrailingPe() == null) {
                viewHold.peView.setText("N/A");
            }
            else{
                viewHold.peView.setText(data.getTrailingPe().getFmt()+"");
            }
        } else {
            viewHold.peView.setText("N/A");
        }

        if (data != null && data.getMarketCap() != null) {
            viewHold.marketView.setText(data.getMarketCap().getFmt()+"");
        } else {
            viewHold.marketView.setText("--");
        }

        // Applied after the text is set; SIGNAL and PENNY are not listed here because the earlier
        // switch already sized them.
        switch ( PackageInfoUtil.getPackage() ) {

            case CRYPTO:
                viewHold.priceView.setTextSize(12);
                viewHold.changeView.setTextSize(12);
                viewHold.volumeView.setTextSize(12);
                viewHold.peView.setTextSize(12);
                viewHold.marketView.setTextSize(12);
                break;

            case SCANNER:
            case OPTION:
            case OPTION_SCANNER:
            case UNKNOWN:
                viewHold.priceView.setTextSize(14);
                viewHold.changeView.setTextSize(14);
                viewHold.volumeView.setTextSize(14);
                viewHold.peView.setTextSize(14);
                viewHold.marketView.setTextSize(14);
                break;
            default:
                break;
        }








        return convertView;
    }


}
