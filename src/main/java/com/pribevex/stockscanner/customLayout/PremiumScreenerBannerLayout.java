/*
 * Builds an eight-card text banner that walks the user through the premium screener scenarios,
 * with two buttons under it. initBanner fills the card list before the adapter and circle
 * indicator are attached, and the banner is tied to the host's lifecycle. "Example" opens
 * BannerHtmlActivity with the index of the card on screen. "Next" moves the banner forward one
 * card. Both buttons report a click_screener analytics event through one shared map.
 */
package com.pribevex.stockscanner.customLayout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.TextBannerBean;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.BannerHtmlActivity;
import com.pribevex.stockscanner.view.adapter.TextBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PremiumScreenerBannerLayout extends LinearLayout {

    private final Banner<TextBannerBean, TextBannerAdapter> banner;
    /**
     * Image id 0 marks a card with no picture; only the first card uses it.
     */
    private static final int NO_PIC = 0;
    private final List<TextBannerBean> textBannerBeans = new ArrayList<>();

    public PremiumScreenerBannerLayout(Context context, AttributeSet attrs) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.layout_premium_screener_banner, this);

        banner = findViewById(R.id.scr_banner);
        Button bt_go_example = findViewById(R.id.bt_go_example);
        Button bt_next = findViewById(R.id.bt_next);

        initBanner();
        // The hosting context must implement LifecycleOwner, or this cast throws
        // ClassCastException when the layout is built.
        banner.addBannerLifecycleObserver((LifecycleOwner) context);
        banner.setAdapter(new TextBannerAdapter(textBannerBeans)).setIndicator(new CircleIndicator(getContext()));

        // Auto loop is switched off, so moving between cards is left to the user and the Next
        // button below.
        banner.isAutoLoop(false);

        //点击后进入页面
        Map<String, String> map = new HashMap<>();
        // Both listeners write into the same map, so its "scr" value is overwritten on each click
        // and holds only the last button's label when sent.
        bt_go_example.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at click time, so the extra follows whichever card the user
                // has paged to.
                int currentItem = banner.getCurrentItem();
                Intent intent = new Intent(getContext(), BannerHtmlActivity.class);
                // The extra is the banner's current page index, for example 1 for the intro card
                // and 2 for "Pre Market Gainer".
                intent.putExtra("item", currentItem);
                // The activity is started from the constructor's context, the same host that
                // inflated this layout.
                context.startActivity(intent);
                map.put("scr", "example");
                Analytic.onEvent("click_screener", map);
            }
        });

        bt_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one to the current index, e.g. card 3 becomes 4; no wrap-around or bound is
                // computed here.
                int currentItem = banner.getCurrentItem();
                currentItem++;
                banner.setCurrentItem(currentItem);
                map.put("scr", "next");
                Analytic.onEvent("click_screener", map);
            }
        });
    }

    public void initBanner(){
        // The order of these eight cards sets the page index that the Example button sends, so
        // reordering them changes which page BannerHtmlActivity receives.
        TextBannerBean tbb1 = new TextBannerBean(NO_PIC, "How Premium Screener Works?", "Premium Screener contain 7 different scenarios, please click \"Next\" or of each scenario and learn how to use each one!");
        TextBannerBean tbb2 = new TextBannerBean(R.mipmap.pre_one, "Pre Market Gainer", "Pre Marekt Mover Screener scans over 7000+ stocks and let you know big move stocks before market open");
        TextBannerBean tbb3 = new TextBannerBean(R.mipmap.pre_two, "Monsters", "Monsters Screener focus on the stocks with healthy company profile plus recent volume starts to spike, which is a good sign before huge moves");
        TextBannerBean tbb4 = new TextBannerBean(R.mipmap.pre_three, "Hot Stocks", "Hot Stocks focus on the stocks with great fundamental profile and show unusual buying activity by \"smart money\"");
        TextBannerBean tbb5 = new TextBannerBean(R.mipmap.pre_four, "Top Mover", "Top Mover focus on bullish stocks which just IPO within 3 years and relatively stronger than market index");
        TextBannerBean tbb6 = new TextBannerBean(R.mipmap.pre_five, "Breakout", "Breakout screener focus on stocks is about to breakout recent highs soon with good price action and volume");
        TextBannerBean tbb7 = new TextBannerBean(R.mipmap.pre_six, "Best Mover", "Best Mover focus on stocks over $10 with great volume and institution players");
        TextBannerBean tbb8 = new TextBannerBean(R.mipmap.pre_seven, "Pre Market Loser", "Pre Marekt Mover Screener will let you know stock losers with bad news, which is good for short trading players");
        textBannerBeans.add(tbb1);
        textBannerBeans.add(tbb2);
        textBannerBeans.add(tbb3);
        textBannerBeans.add(tbb4);
        textBannerBeans.add(tbb5);
        textBannerBeans.add(tbb6);
        textBannerBeans.add(tbb7);
        textBannerBeans.add(tbb8);
    }

}
