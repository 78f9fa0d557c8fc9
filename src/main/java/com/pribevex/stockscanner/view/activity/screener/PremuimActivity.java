/*
 * Shows a fixed list of seven premium screeners. initView sets the title and finds the list.
 * initData builds each PremiumBean from an image URI, a title, a subtitle and a key string, then
 * gives the list to PremiumRecAdapter in that order. onResume and onPause report page time to the
 * analytics agent.
 */
package com.pribevex.stockscanner.view.activity.screener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.PremiumBean;
import com.pribevex.stockscanner.model.bean.TextBannerBean;
import com.pribevex.stockscanner.view.adapter.PremiumRecAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PremuimActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PremiumRecAdapter premiumRecAdapter;
    private List<TextBannerBean> textBannerBeans = new ArrayList<>();
    private List<PremiumBean> premiumBeans = new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();

        // initTitle finds the title bar by id, so the layout must already be set when initView
        // runs.
        initTitle("Premium Screener");
        recyclerView = findViewById(R.id.premium_rec);

    }

    @Override
    protected void initData() {
        super.initData();

        // The order of the add calls below sets the display order. The last argument is a key
        // string such as "ta_premarketgainer".
        PremiumBean premiumBean = new  PremiumBean("res://mipmap/2131492895","Pre Market Gainer","Top gainers before market open", "ta_premarketgainer");
        PremiumBean premiumBean1 = new  PremiumBean("res://mipmap/2131492899","Monsters","Stocks will rock to the sky","ta_monsters");
        PremiumBean premiumBean2= new  PremiumBean("res://mipmap/2131492898","Hot Stocks","Hot stocks to watch on the market","ta_hotstocks");
        PremiumBean premiumBean3= new  PremiumBean("res://mipmap/2131492894","Top Mover","Top stock picks that traders love","ta_topmover");
        PremiumBean premiumBean4= new  PremiumBean("res://mipmap/2131492893","Breakout","Find stocks before they breakout ","ta_breakout");
        PremiumBean premiumBean5= new  PremiumBean("res://mipmap/2131492897","Best Mover","The market best parabolic movers","ta_bestmover");
        PremiumBean premiumBean6= new  PremiumBean("res://mipmap/2131492896","Pre Market Loser","Top losers before market open","ta_premarketloser");
        premiumBeans.add(premiumBean);
        premiumBeans.add(premiumBean1);
        premiumBeans.add(premiumBean2);
        premiumBeans.add(premiumBean3);
        premiumBeans.add(premiumBean4);
        premiumBeans.add(premiumBean5);
        premiumBeans.add(premiumBean6);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        premiumRecAdapter = new PremiumRecAdapter(this);
        recyclerView.setAdapter(premiumRecAdapter);
        // The adapter is attached before it gets its data.
        premiumRecAdapter.setData(premiumBeans);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  //友盟统计页面停留专用
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this); //友盟统计页面停留专用
    }

    /**
     * The back arrow only closes this screen.
     */
    private void initTitle(String titleText) {
        View view = findViewById(R.id.title_bar);
        TextView title = view.findViewById(R.id.title_bar_name);
        title.setText(titleText);
        ImageView back = view.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_premuim;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }
}
