/*
 * Binds the home screen's top cards. Each of the three rows joins a quote from data with the
 * symbol entry from dataName at the same position. Quote fields set the price text and the up or
 * down styling on every bind. The symbol, name, logo, line chart and click target are refreshed
 * only when the holder's title differs from the row's symbol. Both lists need at least three
 * entries before binding, since the count is fixed and each list is read by position.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.utils.SetLineChartData;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.view.activity.StatActivity;

import java.util.ArrayList;
import java.util.List;

//首页rec适配器
public class HomeRecAdapter extends RecyclerView.Adapter<HomeRecAdapter.ViewHolder> {
    /**
     * Symbols and names, read by the same index as data; a null element or null symbol shows as
     * "--".
     */
    private List<WatchListNameBeen.Data> dataName = new ArrayList<>();
    private List<StatBean>  data = new ArrayList<>();

    private Context context;

    public HomeRecAdapter(Context context) {
        this.context = context;

    }
    public void setDataName(List<WatchListNameBeen.Data> dataName) {

        this.dataName = dataName;
    }
    public void setData(List<StatBean> data) {

        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.home_first_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // statData may be null; the price and the percent then both fall back to "--".
        StatBean.Data  statData=data.get(position).getData();
        if (statData!=null&&statData.getRegularMarketPrice()!=null){
           double  marketPrice=statData.getRegularMarketPrice().getRaw();

            // More decimal places for lower prices
            if (marketPrice>=10){
                // A price of 10 or more takes two decimals; 5.2 falls in the next branch and takes
                // three, and 0.5 takes four.
                String price= StringXMLUtils.getStrDouble("%.2f",marketPrice);
                holder.moneyText.setText(price);
            }else if (1<=marketPrice&&marketPrice<10){
                String price= StringXMLUtils.getStrDouble("%.3f",marketPrice);
                holder.moneyText.setText(price);
            }else if (0.1<=marketPrice&&marketPrice<1){
                String price= StringXMLUtils.getStrDouble("%.4f",marketPrice);
                holder.moneyText.setText(price);
            }else{
                // Below 0.1, including zero and negatives, the double's plain string is shown.
                holder.moneyText.setText(marketPrice+"");
            }

        }else{
            holder.moneyText.setText("--");
        }
        if (statData!=null&&statData.getRegularMarketChangePercent()!=null){
            holder.percentText.setText(statData.getRegularMarketChangePercent().getFmt()+"");
            // The sign is read from the formatted text: "-1.25%" picks the down background and
            // arrows, and any text without a minus, such as "0.50%", picks the up ones.
            if (statData.getRegularMarketChangePercent().getFmt().contains("-")){
                holder.linearLayout.setBackgroundResource(R.drawable.shape_home_dwon);
                holder.updownImg1.setImageResource(R.drawable.icon_triangle_down_tint_down);
                holder.updownImg2.setImageResource(R.drawable.icon_triangle_down_tint_down);
            }else{
                holder.linearLayout.setBackgroundResource(R.drawable.shape_home_up);
                holder.updownImg1.setImageResource(R.drawable.icon_triangle_up_tint_up);
                holder.updownImg2.setImageResource(R.drawable.icon_triangle_up_tint_up);
            }

        }else{
            holder.percentText.setText("--");
        }
          // The title, icon, chart and click listener are set again only when the holder shows
          // another symbol than this position's, so the chart is not reloaded on each rebind.
          String sym = dataName.get(position) != null ? dataName.get(position).getSym() : null;
          // A holder showing "--" also matches a row without a symbol, so nothing is redone for
          // it; the subtitle is set only inside this block as well.
          if (!holder.titleText.getText().toString().equals(sym != null ? sym : "--")){
              if (dataName.get(position)!=null&&dataName.get(position).getSym()!=null){
                  holder.titleText.setText(dataName.get(position).getSym());
                  // The logo URL is built from the symbol by StringXMLUtils.
                  String  pic=StringXMLUtils.getPngURL(dataName.get(position).getSym());
                  holder.picImg.setImageURI(pic);
                  // SetLineChartData receives the chart, symbol and context; the created object is
                  // not kept.
                  new  SetLineChartData(holder.lineChart,dataName.get(position).getSym(),context);
                   Log.e("TAG", "home91 onBindViewHolder: www" );
                  // 给页面添加点击事件
                  holder.itemView.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          Intent intent=new Intent(context, StatActivity.class);
                          // Opens the symbol the row shows, set together with the title.
                          intent.putExtra("SYM",sym);
                          context.startActivity(intent);
                      }
                  });
              }else{
                  holder.titleText.setText("--");
                  // A blank no-data text and a null listener clear what a recycled holder showed
                  // for another symbol.
                  holder.lineChart.setNoDataText(" ");
                  holder.itemView.setOnClickListener(null);

              }
              if (dataName.get(position)!=null&&dataName.get(position).getName()!=null){
                  holder.subTitleText.setText(dataName.get(position).getName());
              }else{
                  holder.subTitleText.setText("--");
              }
           }
            }


      /**
       * Views of home_first_item; linearLayout carries the up or down background.
       */
      class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView picImg;
        TextView titleText;
        TextView subTitleText;
        ImageView updownImg1;
        LineChart lineChart;
        ImageView updownImg2;
        TextView percentText;
        TextView moneyText;
        //颜色
        LinearLayout linearLayout;
         public ViewHolder(@NonNull View itemView) {
              super(itemView);
              picImg = itemView.findViewById(R.id.home_first_item_pic);
              titleText = itemView.findViewById(R.id.home_first_item_title);
              subTitleText = itemView.findViewById(R.id.home_first_item_subTitle);
              updownImg1 = itemView.findViewById(R.id.home_first_item_updown1);
              lineChart = itemView.findViewById(R.id.home_first_item_lineChart);
              updownImg2 = itemView.findViewById(R.id.home_first_item_updown2);
              percentText = itemView.findViewById(R.id.home_first_item_percent);
              moneyText = itemView.findViewById(R.id.home_first_item_money);
              linearLayout = itemView.findViewById(R.id.home_first_item_color);

          }
    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, whatever the list sizes, so data and dataName each need at least
        // three entries.
        return 3;
    }

}
