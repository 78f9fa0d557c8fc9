/*
 * Fills the right-hand columns of option open-interest results: expiry, last, strike, volume, open
 * interest, its change and delta for each item given to setList. getView inflates a row or fetches
 * the one cached for the position, returns it untouched while a MyListView parent reports
 * isOnMeasure, and otherwise writes each field, showing "--" for null or empty text. The last
 * value and the change are parsed as numbers and reformatted; the other fields are shown as given.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.view.customize.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultOIRightAdapter extends BaseAdapter {

    private Context context;
    public ResultOIRightAdapter(Context context){
        this.context = context;
    }
    List<SrcOptionOIBean.DataBean.ItemsBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list reference; the widget must be notified separately to redraw.
     */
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

    /**
     * Seven text views, found once per inflated row and kept in that row's tag.
     */
    static class ViewHold{

        TextView expDView;
        TextView lastView;
        TextView strikeView;
        TextView volView;
        TextView oiView;
        TextView oiChgView;
        TextView deltaView;
    }

    /**
     * Row views cached by the position they were first made for; recycled views are looked up here
     * instead of being reused, and a position not cached yet inflates its own row.
     */
    Map<Integer, View> map = new HashMap<>();
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view;
        final ViewHold hold;
        // For example, the first layout inflates rows for positions 0 to 4; scrolling back to
        // position 2 later finds its cached row and uses it, whatever convertView is.
        if (convertView == null || map.get(position) == null){

            hold = new ViewHold();
            // Inflating with the parent but without attaching lets the list widget add the row
            // itself.
            view = LayoutInflater.from(context).inflate(R.layout.scr_option_right_item_oi, parent, false);

            hold.expDView = view.findViewById(R.id.right_item_textview0);
            hold.lastView = view.findViewById(R.id.right_item_textview1);
            hold.strikeView = view.findViewById(R.id.right_item_textview2);
            hold.volView = view.findViewById(R.id.right_item_textview3);
            hold.oiView = view.findViewById(R.id.right_item_textview4);
            hold.oiChgView = view.findViewById(R.id.right_item_textview5);
            hold.deltaView = view.findViewById(R.id.right_item_textview6);
            
            map.put(position,view);

            view.setTag(hold);
        }else {
            // convertView itself is ignored; the cached row of this position is used.
            view = map.get(position);
            if (view != null)
                hold = (ViewHold) view.getTag();
            else
                hold = null;
        }

        // The check runs after the row is found, so a measured position still gets an inflated,
        // cached row even though nothing is bound.
        if (parent instanceof MyListView){
            //当前不设置数据
            if (((MyListView) parent).isOnMeasure()){
                return view;
            }
        }

        SrcOptionOIBean.DataBean.ItemsBean bean = list.get(position);
        if (bean != null){
            String exp = bean.getExp();
            String last = bean.getLast();
            String strike = bean.getStrike();
            String vol = bean.getVol();
            String oi = bean.getOi();
            String oi_chg = bean.getChange_percent();
            String delta = bean.getDelta();

            // Each text field shows "--" when the value is null or the empty string, so a missing
            // field never keeps text from an earlier bind.
            if (exp != null && !exp.equals("")){
                hold.expDView.setText(exp);
            }else {
                hold.expDView.setText("--");
            }

            if (last != null && !last.equals("")){

                // Precision depends on size: 12.5 gives "12.50", 2.5 gives "2.500", 0.25 gives
                // "0.2500". Values below 0.1 and negatives fall through and show the raw string. A
                // non-numeric value throws NumberFormatException.
                double lastDouble = Double.parseDouble(last);
                if (lastDouble >= 10){
                    last = String.format("%.2f", lastDouble);
                }else if (1 <= lastDouble && lastDouble < 10){
                    last = String.format("%.3f", lastDouble);
                }else if (0.1<= lastDouble && lastDouble <1){
                    last = String.format("%.4f", lastDouble);
                }
                hold.lastView.setText(last);
            }else {
                hold.lastView.setText("--");
            }

            if (strike != null && !strike.equals("")){
                hold.strikeView.setText(strike);
            }else {
                hold.strikeView.setText("--");
            }

            if (vol != null && !vol.equals("")){
                hold.volView.setText(vol);
            }else {
                hold.volView.setText("--");
            }

            if (oi != null && !oi.equals("")){
                hold.oiView.setText(oi);
            }else {
                hold.oiView.setText("--");
            }

            if (oi_chg != null && !oi_chg.equals("")){
                // The change is parsed, rounded to two decimals and given a percent sign: "3.456"
                // becomes "3.46%". String.format uses the default locale for the separator, and
                // non-numeric text throws NumberFormatException.
                double oi_chgDouble = Double.parseDouble(oi_chg);
                String oi_chgStr = String.format("%.2f", oi_chgDouble);
                hold.oiChgView.setText(oi_chgStr+"%");
            }else {
                hold.oiChgView.setText("--");
            }

            if (delta != null && !delta.equals("")){
                // Delta, like strike, volume and open interest, is shown as the item's text
                // without parsing.
                hold.deltaView.setText(delta);
            }else {
                hold.deltaView.setText("--");
            }

        }

        return view;
    }
}
