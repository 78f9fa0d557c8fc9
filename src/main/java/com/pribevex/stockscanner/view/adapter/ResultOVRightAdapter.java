/*
 * Fills the right-hand columns of option volume results: today's volume, average volume and
 * multiplier for each item set by setList. getView inflates a row or takes the one cached for the
 * position, returns it unbound while a MyListView parent reports isOnMeasure, and otherwise writes
 * the three fields, showing "--" for null or empty values. Average volume and multiplier are
 * parsed and reformatted; today's volume is shown as given.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.view.customize.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultOVRightAdapter extends BaseAdapter {

    private Context context;
    public ResultOVRightAdapter(Context context){
        this.context = context;
    }
    List<SrcOptionOVBean.DataBean.ItemsBean> list = new ArrayList<>();

    /**
     * Stores the caller's list as is; getCount gives 0 for null, and the widget has to be notified
     * to redraw.
     */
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

    /**
     * The three text views of a row, found once and kept in its tag.
     */
    static class ViewHold{

        TextView todayView;
        TextView avgView;
        TextView mulView;
    }

    /**
     * Views keyed by the position they were created for. A recycled view is replaced by this
     * lookup; a position not seen before inflates its own row.
     */
    Map<Integer, View> map = new HashMap<>();
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        final ViewHold hold;
        // A row is inflated when no view is offered or the position has no cached row; for
        // example, position 7 seen for the first time inflates even if convertView is non-null.
        if (convertView == null || map.get(position) == null){

            hold = new ViewHold();
            view = LayoutInflater.from(context).inflate(R.layout.scr_option_right_item_ov, parent, false);

            hold.todayView = view.findViewById(R.id.right_item_textview0);
            hold.avgView = view.findViewById(R.id.right_item_textview1);
            hold.mulView = view.findViewById(R.id.right_item_textview2);
            
            map.put(position,view);

            view.setTag(hold);
        }else {
            view = map.get(position);
            if (view != null)
                hold = (ViewHold) view.getTag();
            else
                hold = null;
        }

        // The measure check comes after the lookup, so measuring a new position still inflates and
        // caches its row.
        if (parent instanceof MyListView){
            //当前不设置数据
            if (((MyListView) parent).isOnMeasure()){
                return view;
            }
        }

        SrcOptionOVBean.DataBean.ItemsBean bean = list.get(position);
        if (bean != null){
            String today_vol = bean.getToday_vol();
            String avg_vol = bean.getAvg_vol();
            String multiplier = bean.getMultiplier();

            // A null or empty value shows "--", so a rebind replaces the earlier text.
            if (today_vol != null && !today_vol.equals("")){
                hold.todayView.setText(today_vol);
            }else {
                hold.todayView.setText("--");
            }

            // Same size-based precision: 15 gives "15.00", 5 gives "5.000", 0.5 gives "0.5000".
            // Values below 0.1, or negative, keep their raw text. Non-numeric input throws.
            if (avg_vol != null && !avg_vol.equals("")){
                double avg_volDouble = Double.parseDouble(avg_vol);
                if (avg_volDouble >= 10){
                    avg_vol = String.format("%.2f", avg_volDouble);
                }else if (1 <= avg_volDouble && avg_volDouble < 10){
                    avg_vol = String.format("%.3f", avg_volDouble);
                }else if (0.1<= avg_volDouble && avg_volDouble <1){
                    avg_vol = String.format("%.4f", avg_volDouble);
                }
                hold.avgView.setText(avg_vol);
            }else {
                hold.avgView.setText("--");
            }

            if (multiplier != null && !multiplier.equals("")){
                // Parsed and rounded to two decimals with a percent sign: "1.5" gives "1.50%". The
                // format follows the default locale, and non-numeric text throws
                // NumberFormatException.
                double multiplierDouble = Double.parseDouble(multiplier);
                String multiplierStr = String.format("%.2f", multiplierDouble);
                hold.mulView.setText(multiplierStr+"%");
            }else {
                hold.mulView.setText("--");
            }

        }

        return view;
    }
}
