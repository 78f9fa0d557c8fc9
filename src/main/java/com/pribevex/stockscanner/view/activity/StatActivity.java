/*
 * Shows one stock's detail screen: the symbol and name come from the launching intent, and the
 * presenter is asked for statistics, a name search, an analysis score and, once the period
 * selector is first laid out, chart data. Each presenter callback fills its own part of the
 * screen. The chart callback fills both a line chart and a candlestick chart, only one of which is
 * visible at a time, and it hides the progress bar that gates the premium dialog. The chosen
 * period and chart style persist in shared preferences and are restored on the next open. The star
 * icon is decided by a watch list stored per sin value, which a sticky event sets, and tapping the
 * star toggles the symbol in that list.
 */
package com.pribevex.stockscanner.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.Style;
import com.github.anastr.speedviewlib.components.indicators.Indicator;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.robinhood.ticker.TickerView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.StatQuoteSearchContract;
import com.pribevex.stockscanner.event.MyListEvent;
import com.pribevex.stockscanner.event.TouchEvent;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.presenter.Stat_Quote_Search_Analysis_ResultPresenter;
import com.pribevex.stockscanner.utils.DialogDelayUtil;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.dialog.ClickSceneTag;
import com.pribevex.stockscanner.utils.dialog.PremiumDialog;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.utils.sp.ListDataSave;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.more.WebsActivity;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks, each receiving one response or error, and serves as
 * the click listener for the eight period labels.
 */
public class StatActivity extends BaseActivity implements StatQuoteSearchContract.IView ,View.OnClickListener{

    /**
     * Symbol from the SYM extra. It starts empty rather than null, so equals calls on it never
     * throw, and it is the key for every request and for watch list matching.
     */
    String sym ="";
    /**
     * Display name from the NAME extra, replaced by onSearchResultSuccess when a search result
     * carries the same symbol.
     */
    String name="";

    /**
     * Each error callback pushes the value 2 into this subject.
     */
    private PublishSubject<Integer> subject=PublishSubject.create();
    /**
     * backImg is assigned in initTitle rather than initView, because it is looked up inside the
     * title bar.
     */
    private ImageView backImg,imgSwitchChart;
    /**
     * Typed reference to the presenter, so its request methods can be called directly.
     */
    private Stat_Quote_Search_Analysis_ResultPresenter statQuoteSearchResultPresenter;
    /**
     * Hidden once chart data is drawn or a load ends without data; setDialog reads its visibility
     * to decide whether loading has finished.
     */
    private ProgressBar progressBar;
    private TextView txtStatName,txtRegularPrice,txtPreviousClose,txtOpen,txtBid,txtAsk,txtDayRng,txtVolume,txtAvgVolume,txtMarketCap,txtBeta,txtPe,txtEPS,
            txt52WRng,txtExDividendDate,txt1YtargetEst,txtSymbol,txtName,txtAnaPrice,txtAnaSupport,txtAnaResistant,txtAnaTitle,txtAnaDesc;
    private ImageView imgAnalysis,imgCollect,imgGoHtml;
    private TextView txt1D,txt5D,txt1M,txt3M,txt6M,txt1Y,txt5Y,txtMax;
    private LinearLayout linearLoadFailed;
    /**
     * linearLoadingView covers the analysis area until an analysis callback answers; lock and
     * unlock are toggled by configureAnalysisLockUnlock.
     */
    private LinearLayout linearAnalysis,linearLoadingView,unlock;
    private RelativeLayout lock;
    /**
     * Animates digit changes upward, starting from the "$0.00" text set in initData.
     */
    private TickerView txtPrice;
    /**
     * Gauge for the analysis value on a 0 to 300 scale split into five sections.
     */
    private SpeedView speedView;
    SimpleDraweeView imgLogo;
    private LineChart lineChart;
    private CandleStickChart candleStickChart;
    /**
     * Kept as fields because the data methods replace the x axis value formatters on every chart
     * response.
     */
    XAxis xAxisLine,xAxisCandle;
    YAxis yAxisLine,yAxisCandle;
    private View selectorMarker;//time selector under line

    /**
     * Creates the presenter and keeps the typed reference, since the base class only knows it as
     * BasePresenter.
     */
    @Override
    protected BasePresenter providePresenter() {
        statQuoteSearchResultPresenter=new Stat_Quote_Search_Analysis_ResultPresenter();
        return statQuoteSearchResultPresenter;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_stat;
    }

    @Override
    protected void initView() {
        // initSelectorView runs first, but its pre-draw work only runs at the first draw, by which
        // time the charts and switch icon bound below exist.
        super.initView();
        initSelectorView();
        progressBar=findViewById(R.id.stat_progress);
        txtStatName=findViewById(R.id.txt_stanam);
        txtPrice=findViewById(R.id.txt_price);
        txtRegularPrice=findViewById(R.id.txt_regular_price);
        imgAnalysis=findViewById(R.id.img_analysis);
        imgCollect=findViewById(R.id.img_collect);
        imgSwitchChart=findViewById(R.id.img_switchchart);
        imgGoHtml=findViewById(R.id.img_go_html);
        txtPreviousClose=findViewById(R.id.txt_previous_close);
        txtOpen=findViewById(R.id.txt_open);
        txtBid=findViewById(R.id.txt_bid);
        txtAsk=findViewById(R.id.txt_ask);
        txtDayRng=findViewById(R.id.txt_day_rng);
        txtVolume=findViewById(R.id.txt_volume);
        txtAvgVolume=findViewById(R.id.txt_avg_volume);
        txtMarketCap=findViewById(R.id.txt_market_cap);
        txtBeta=findViewById(R.id.txt_beta);
        txtPe=findViewById(R.id.txt_PE);
        txtEPS=findViewById(R.id.txt_eps);
        txt52WRng=findViewById(R.id.txt_52w_rng);
        txtExDividendDate=findViewById(R.id.txt_ex_dividend_date);
        txt1YtargetEst=findViewById(R.id.txt_1y_target_est);
        imgLogo=findViewById(R.id.image_symbol);
        txtSymbol=findViewById(R.id.txt_symbol);
        txtName=findViewById(R.id.txt_name);
        txtAnaPrice=findViewById(R.id.txt_stat_ana_price);
        txtAnaSupport=findViewById(R.id.txt_stat_ana_support);
        txtAnaResistant=findViewById(R.id.txt_stat_ana_resistant);
        txtAnaTitle=findViewById(R.id.txt_nan_title);
        txtAnaDesc=findViewById(R.id.txt_nan_desc);
        lineChart=findViewById(R.id.lineChart_stat);
        candleStickChart=findViewById(R.id.candleChart_stat);
        linearAnalysis=findViewById(R.id.linear_analysis);
        linearLoadFailed=findViewById(R.id.linear_load_failed);
        linearLoadingView=findViewById(R.id.linear_loading);
        unlock=findViewById(R.id.unLock_layout);
        lock=findViewById(R.id.lock_layout);
        speedView = findViewById(R.id.speedView);
        initSpeedView();
    }

    /**
     * Selects which stored watch list is used ("stat_sp" plus this value). It stays "1" until a
     * sticky MyListEvent replaces it.
     */
    private String sin="1";
    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any sticky MyListEvent to sinEvent on the main thread before it
        // returns, so the star icon below is computed for the updated sin.
        EventBus.getDefault().register(this);
        setImgFroground("stat_sp"+sin);
        // Checked on every start, so a permission gained while the screen was in the background
        // shows at once.
        configureAnalysisLockUnlock();
    }

    /**
     * Sticky subscription: the last posted MyListEvent arrives on each registration, not only when
     * it is posted.
     */
    @Subscribe( sticky = true/*粘性事件*/,threadMode = ThreadMode.MAIN)
    public void sinEvent(MyListEvent event) {
        Log.e("TAG", "stat269 sinEvent: "+event.getSignal());
        sin=event.getSignal();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register in onStart; EventBus throws if the same subscriber registers
        // twice, so each start needs this matching stop.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Splits the 0 to 300 range into five equal sections of 60 each (300 / 5), matching the bands
     * in setSpeedViewIndicator. Text, tick marks and unit are hidden, so only the colored arc, the
     * needle and the center circle show.
     */
    private void initSpeedView() {
        speedView.makeSections(5,Color.RED, Style.BUTT);
        speedView.getSections().get(0).setColor(Color.parseColor("#d25c32"));
        speedView.getSections().get(1).setColor(Color.parseColor("#bf6f41"));
        speedView.getSections().get(2).setColor(Color.parseColor("#d7d6de"));
        speedView.getSections().get(3).setColor(Color.parseColor("#73c878"));
        speedView.getSections().get(4).setColor(Color.parseColor("#65b143"));

        speedView.setWithTremble(false);
        // A text size of 0 hides the section labels, and setSpeedTextSize(0) below does the same
        // for the speed reading.
        speedView.setTextSize(0);
        Indicator indicator =speedView.getIndicator();
        indicator.setWidth(12f);
        indicator.setColor(Color.parseColor("#65b143"));
        speedView.setIndicator(indicator);
        speedView.setCenterCircleRadius(30);
        speedView.setMarksNumber(0);
        speedView.setSpeedTextSize(0);
        speedView.setUnit("");
        speedView.setMaxSpeed(300);
    }
    @Override
    protected void initData() {
        super.initData();
        // The price ticker rolls its digits upward from this placeholder when onStatResultSuccess
        // sets the real price.
        txtPrice.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);
        txtPrice.setText("$0.00");
        configureAnalysisLockUnlock();
        imgAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission holders go straight to AnalysisActivity with the current symbol and
                // name; others are routed to the purchase flow, tagged with the navigation source.
                if (PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.ANALYSIS)) {
                    Intent analysisIntent = new Intent(StatActivity.this, AnalysisActivity.class);
                    analysisIntent.putExtra("SYM",sym);
                    analysisIntent.putExtra("NAME",name);
                     startActivity(analysisIntent);
                } else {
                    TraceContext traceContext = new TraceContext();
                    traceContext.setSource("source_quote_navigation_item");
                    MemberRouter.open(StatActivity.this, PremiumMemberPurchaseType.ANALYSIS, traceContext, null);
                }
            }
        });
        // The unlock area always opens the purchase flow, with a source tag distinct from the one
        // the analysis icon uses.
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TraceContext traceContext = new TraceContext();
                traceContext.setSource("source_quote_unlock_view");
                MemberRouter.open(StatActivity.this, PremiumMemberPurchaseType.ANALYSIS, traceContext, null);
            }
        });

        // getExtras() is called without a null check, so the activity expects to be launched with
        // an extras bundle. A SYM key that is present but null gives an empty symbol.
        if (getIntent().getExtras().containsKey("SYM")){
            Object obj = getIntent().getExtras().get("SYM");
            if (obj!=null){
                sym=obj.toString();
            }else{
                sym="";
            }
        }
        if(getIntent().getExtras().containsKey("NAME")){
            Object obj = getIntent().getExtras().get("NAME");
            if(obj!=null){
                name=obj.toString();
            }else{
                name="";
            }
        }
        // The title starts with the intent name; onSearchResultSuccess may replace it.
        txtStatName.setText(sym);
        txtSymbol.setText(sym);
        txtName.setText(name);
        initTitle(name);
        // Three requests start here. The chart request is issued later from the selector's
        // pre-draw listener, because it needs the stored period. Each answer arrives at the
        // matching success or error callback.
        statQuoteSearchResultPresenter.statResult(sym);
        statQuoteSearchResultPresenter.searchResut(sym);
        statQuoteSearchResultPresenter.analysis(sym);
        linearLoadingView.setVisibility(View.VISIBLE);
        // The data methods dereference xAxisLine and xAxisCandle, which are only assigned by these
        // two calls.
        initLineChart();
        initCandleChart();

        // Toggles the current symbol in the watch list stored under "stat_sp" plus sin. A matching
        // entry is removed, otherwise a new entry is appended; then the list is saved and the star
        // is redrawn.
        imgCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().postSticky(new TouchEvent(true) );
                if (sin!=null){
                    // count equals size only when nothing matched, since a match breaks before
                    // incrementing. Example: with list [A, B] and symbol C, count reaches 2 ==
                    // size 2 and C is added; with symbol A, the entry is removed at i 0 and count
                    // stays 0.
                    int count=0;
                    List<WatchListNameBeen.Data> list=new ArrayList<WatchListNameBeen.Data>();
                    ListDataSave dataSave = new ListDataSave(StatActivity.this, "stat_sp"+sin);
                    list.addAll(dataSave.getDataList("bean", WatchListNameBeen.Data.class));
                    int size=list.size();
                    for (int i=0; i<size;i++){
                        // This local shadows the field, which is why the comparison below spells
                        // out StatActivity.this.sym.
                        String sym=list.get(i).getSym();
                        if (StatActivity.this.sym.equals(sym)){
                            // The break right after the removal keeps the loop from reading past
                            // the shortened list.
                            list.remove(i);
                            Object obj = getIntent().getExtras().get("SYM");
                            if (obj!=null){
                                CustomToast.showToast(StatActivity.this,"Delete "+obj.toString()+" from Watch List.",CustomToast.INFORMATION);
                            }
                            Analytic.onEvent("click_removewatchlist");
                            break;
                        }else{
                            count++;
                        }
                    }
                    // not found in the watch list, so add it
                    if (count==size){
                        WatchListNameBeen.Data data=new WatchListNameBeen.Data();
                        data.setName(name);//put the StatActivity param
                        // The loop's local of the same name is out of scope here, so this is the
                        // field.
                        data.setSym(sym);//put the StatActivity param
                        list.add(data);
                        Map<String,String> params=new HashMap<>();
                        Object obj = getIntent().getExtras().get("SYM");
                        if (obj!=null){
                            CustomToast.showToast(StatActivity.this,"Add "+obj.toString()+" to Watch List.",CustomToast.INFORMATION);
                            // The analytics parameter carries the symbol in lower case; with a
                            // null SYM extra the event is sent with no parameters.
                            params.put("sym",obj.toString().toLowerCase());
                        }
                        Analytic.onEvent("click_addtowatchlist",params);

                    }
                    // Writing the whole list replaces the stored one, which covers both removal
                    // and addition.
                    dataSave.setDataList("bean",list);//save the bean into sharedPF
                    List<WatchListNameBeen.Data> list2= dataSave.getDataList("bean", WatchListNameBeen.Data.class);
                    Log.e("TAG", "stat231 onClick: "+list2.size()+" : "+list.size() );
                    // The star is recomputed from the list just saved, so the icon matches what is
                    // stored.
                    setImgFroground("stat_sp"+sin);
                }



            }
        });

        // Toggles which chart is visible and remembers it under "choice": "polyline" is written
        // when the candle chart becomes visible and "kline" when the line chart does, and the icon
        // drawable swaps with it.
        imgSwitchChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current visibility holds the state; onPreDraw restores it by setting the
                // same visibilities.
                if(candleStickChart.getVisibility()==View.INVISIBLE){
                    candleStickChart.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.INVISIBLE);
                    imgSwitchChart.setImageDrawable(getDrawable(R.drawable.line_tint_primary));
                    SPUtils.put(getApplicationContext(), "stat_time_selected", "choice", "polyline");
                }else{
                    candleStickChart.setVisibility(View.INVISIBLE);
                    lineChart.setVisibility(View.VISIBLE);
                    imgSwitchChart.setImageDrawable(getDrawable(R.drawable.kline_tint_primary));
                    SPUtils.put(getApplicationContext(), "stat_time_selected", "choice", "kline");
                }
            }
        });

        imgGoHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an in-app web page whose title is fixed and whose address comes from a
                // string resource.
                Intent premium = new Intent(StatActivity.this, WebsActivity.class);
                premium.putExtra("TITLE", "Premium Analysis");
                premium.putExtra("URL", App.getAppContext().getString(R.string.premium_ana));
                premium.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(premium);

            }
        });
        // Retry re-requests only the analysis; chart and statistics are not fetched again.
        linearLoadFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLoadingView.setVisibility(View.INVISIBLE);
                statQuoteSearchResultPresenter.analysis(sym);
            }
        });
    }

    // show the premium dialog only once loading has finished
    private void setDialog() {
        // GONE is set when chart data is drawn, when a chart response has a non-200 code or no
        // closes, and by the error handler. Until then this method does nothing.
        if (progressBar.getVisibility() == View.GONE) {
            DialogDelayUtil.dialogDelay(this);
            PremiumDialog.showDialog(this, PremiumMemberPurchaseType.ANALYSIS, ClickSceneTag.STAT);
        }
    }

    /**
     * Shows lock_layout when the ANALYSIS permission is held and unLock_layout otherwise, so
     * exactly one of the two is visible after each call.
     */
    private void configureAnalysisLockUnlock() {
        boolean isOpen = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.ANALYSIS);
        if (isOpen) {
            lock.setVisibility(View.VISIBLE);
            unlock.setVisibility(View.GONE);
        } else {
            lock.setVisibility(View.GONE);
            unlock.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The analytics session resumes here and pauses in onPause. The back listener is attached on
     * each resume to backImg, which initTitle assigned.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytic.onEvent("chart_back");
                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Maps a period code to a bar interval, using the same pairs as onClick: "1d" gives "5m", "d5"
     * gives "15m", and anything else, e.g. "3mo" or "max", gives "1d". Used when a stored period
     * is restored.
     */
    private String period2Iterval(String period) {
        if ("1d".equals(period)) {
            return "5m";
        }
        if ("d5".equals(period)) {
            return "15m";
        }
        return "1d";
    }

    /**
     * Shows the filled star if the SYM extra is in the watch list stored under "stat_sp" plus sin,
     * and the hollow star otherwise.
     */
    private void setImgFroground(String spName) {
        int i=0;
        //get the list from sp;
        ListDataSave dataSave = new ListDataSave(StatActivity.this, "stat_sp"+sin);
        List<WatchListNameBeen.Data> list2= dataSave.getDataList("bean", WatchListNameBeen.Data.class);
        Log.e("TAG", "stat352 setImgFroground: "+sin );
        // A null list leaves the icon as it was.
        if (list2!=null){
            for (int x=0;x<list2.size();x++){
                Object obj = getIntent().getExtras().get("SYM");
                if (obj!=null&& obj.toString().equals(list2.get(x).getSym())){
                    imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.star_collected_tint_primary));
                    break;
                }else{
                    i++;
                }
            }
            // i counts non-matches, so it equals the size only when nothing matched. An empty list
            // gives 0 == 0 and the hollow star.
            if (i==list2.size()){
                imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.star_uncollected_tint_primary));
            }
        }

    }


    @Override
    public void onChartResultSuccess(QuoteListBean response) {
        // Only code 200 fills the charts; any other code still ends loading. setDialog runs in
        // either case.
        if (response.getCode()==200){
            // Both charts are filled from the same response whichever one is visible, so switching
            // style needs no new request.
            setLineChartData(response);
            setCandleChartData(response);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        setDialog();
    }

    @Override
    public void onSearchResultSuccess(SearchStockResultBean response) {
        // A null response, data or stock list ends the method without touching the title.
        if (response == null) return;
        SearchStockResultBean.Data data = response.getData();
        if (data == null) return;
        List<SearchStockResultBean.Data.Stocks> stocks = data.getStocks();
        if (stocks == null) return;
        // There is no break, so if several stocks share the symbol the last one's name is kept.
        // With no match, the name stays as it was.
        for (int i=0;i<stocks.size();i++){
            if (sym.equals(stocks.get(i).getSym())){
                name=stocks.get(i).getName();
            }
        }
        // The title is refreshed even when no match changed the name.
        initTitle(name);
    }

    @Override
    public void onAnalysisResultSuccess(AnalysisBean response) {
        AnalysisBean.Data data = response.getData();
        // A 200 code with data shows the analysis panel; anything else shows the failure panel,
        // whose tap retries the request.
        if (response.getCode() == 200 && data != null) {
            linearLoadingView.setVisibility(View.INVISIBLE);
            linearAnalysis.setVisibility(View.VISIBLE);
            linearLoadFailed.setVisibility(View.INVISIBLE);
            // The same value picks the color band and moves the needle, on the 0 to 300 scale set
            // in initSpeedView.
            setSpeedViewIndicator((float) data.getValue());
            speedView.speedTo((float) data.getValue());
            // %.2f rounds to two decimals in the default locale, e.g. 12.5 shows "$12.50".
            txtAnaSupport.setText("$"+String.format("%.2f",data.getSupportLevel()));
            txtAnaResistant.setText("$"+String.format("%.2f",data.getResistantLevel()));
            txtAnaTitle.setText(data.getTitle());
            txtAnaDesc.setText(data.getDescription());
            // The logo URL is derived from the symbol and loaded into the image view.
            String logoURL= StringXMLUtils.getPngURL(sym);
            imgLogo.setImageURI(logoURL);
        }
        else {
            linearLoadingView.setVisibility(View.INVISIBLE);
            linearAnalysis.setVisibility(View.INVISIBLE);
            linearLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStatResultSuccess(StatBean response) {
        StatBean.Data data = response.getData();
        // A non-200 code or null data leaves every field as it was. Each field sits in its own try
        // block, so a missing nested object (getFmt on null throws NullPointerException) turns
        // only that field into "N/A".
        if (response.getCode() == 200 && data != null) {
            try {
                txtAnaPrice.setText("$"+data.getRegularMarketPrice().getFmt());
                txtPrice.setText("$"+data.getRegularMarketPrice().getFmt());
            }catch (NullPointerException e){
                txtAnaPrice.setText("N/A");
                txtPrice.setText("N/A");
            }
            try {
                txtRegularPrice.setText("$"+ data.getRegularMarketChange().getFmt()+"("+ data.getRegularMarketChangePercent().getFmt()+")");
                // The raw percent decides the color: below zero uses the loss color, and zero or
                // above uses green. On the catch path the color keeps its previous value.
                if (data.getRegularMarketChangePercent().getRaw() < 0) {
                    txtRegularPrice.setTextColor(Color.parseColor("#C55703"));
                } else {
                    txtRegularPrice.setTextColor(Color.GREEN);
                }
            }catch (NullPointerException e){
                txtRegularPrice.setText("N/A");
            }

            try {
                // filterNULL covers a present object whose formatted text is null, while the catch
                // covers the object itself being absent.
                txtPreviousClose.setText(filterNULL(data.getPreviousClose().getFmt()));
            }catch (NullPointerException e){
                txtPreviousClose.setText("N/A");
            }
            try {
                txtOpen.setText(filterNULL(data.getOpen().getFmt()));
            }catch (NullPointerException e){
                txtOpen.setText("N/A");
            }
            try {
                txtBid.setText(filterNULL(data.getBid().getFmt()));
            }catch (NullPointerException e){
                txtBid.setText("N/A");
            }
            try {
                txtAsk.setText(filterNULL(data.getAsk().getFmt()));
            }catch (NullPointerException e){
                txtAsk.setText("N/A");
            }
            try {
                // If either end's object is missing, the whole range shows "N/A - N/A".
                txtDayRng.setText(filterNULL(data.getDayLow().getFmt())+" - "+filterNULL(data.getDayHigh().getFmt()));
            }catch (NullPointerException e){
                txtDayRng.setText("N/A - N/A");
            }
            try {
                txtVolume.setText(filterNULL(data.getVolume().getFmt()));
            }catch(NullPointerException e){
                txtVolume.setText("N/A");
            }
            try {
                txtAvgVolume.setText(filterNULL(data.getAverageVolume().getFmt()));
            }catch (NullPointerException e){
                txtAvgVolume.setText("N/A");
            }
            try {
                txtMarketCap.setText(filterNULL(data.getMarketCap().getFmt()));
            }catch(NullPointerException e){
                txtMarketCap.setText("N/A");
            }
            try {
                txtBeta.setText(filterNULL(data.getBeta().getFmt()));
            }catch(NullPointerException e){
                txtBeta.setText("N/A");
            }
            try {
                txtPe.setText(filterNULL(data.getTrailingPe().getFmt()));
            }catch(NullPointerException e){
                txtPe.setText("N/A");
            }
            try {
                // EPS is shown through toString() of the returned value rather than getFmt().
                txtEPS.setText(filterNULL(data.getTrailingEps().toString()));
            }catch(NullPointerException e){
                txtEPS.setText("N/A");
            }
            try {
                txt52WRng.setText(filterNULL(data.getFiftyTwoWeekLow().getFmt())+" - "+filterNULL(data.getFiftyTwoWeekHigh().getFmt()));
            }catch(NullPointerException e){
                txt52WRng.setText("N/A - N/A");
            }
            try {
                txtExDividendDate.setText(filterNULL(data.getExDividendDate().getFmt()));
            }catch(NullPointerException e){
                txtExDividendDate.setText("N/A");
            }
            try {
                txt1YtargetEst.setText(filterNULL(data.getTargetMeanPrice().getFmt()));
            }catch(NullPointerException e){
                txt1YtargetEst.setText("N/A");
            }
        }
    }

    @Override
    public void onStatResultError(Throwable e) {
        // A statistics failure only queues the network toast and progress-bar hide; the fields
        // keep their earlier text.
        subject.onNext(2);
        handler.sendEmptyMessage(0x00);
    }

    @Override
    public void onChartResultError(Throwable e) {
        subject.onNext(2);
        handler.sendEmptyMessage(0x00);
        // setDialog runs right away, before the queued message hides the progress bar, so it shows
        // the dialog only if the bar was already gone.
        setDialog();
    }

    @Override
    public void onSearchResultError(Throwable e) {
        subject.onNext(2);
        handler.sendEmptyMessage(0x00);
    }

    @Override
    public void onAnalysisResultError(Throwable e) {
        // Same panel state as a non-200 analysis response, plus the network toast.
        linearLoadingView.setVisibility(View.INVISIBLE);
        linearLoadFailed.setVisibility(View.VISIBLE);
        linearAnalysis.setVisibility(View.INVISIBLE);
        subject.onNext(2);
        handler.sendEmptyMessage(0x00);
    }

    /**
     * Created as a field on the main thread along with the activity, so messages are handled on
     * the main looper. What 0x00 is the only message acted on: it shows a network warning toast
     * and hides the progress bar.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0x00){
                CustomToast.showToast(getApplicationContext(),getString(R.string.checknet), CustomToast.WARNING);
                progressBar.setVisibility(View.GONE);
            }
        }
    };
    //filter the NULL
    private String filterNULL(Object o) {
        // The literal text "null" also maps to "N/A", which covers values whose string form is
        // "null".
        if (null == o || o.toString().equals("null")) {
            return "N/A";
        } else {
            return o.toString();
        }
    }
    // covert timestamp to date
    public String timeStamp2Date(Integer timestamp) {
        // Takes seconds since the epoch. Multiplying by 1000L makes the product a long, so large
        // second counts do not overflow int (1,000 seconds becomes 1,000,000 ms). The result is
        // formatted in the device's time zone with English month names.
        return new SimpleDateFormat("MMM d,yyyy", Locale.ENGLISH).format(new Date(timestamp * 1000L));
    }

    //============================================================================================================
    private void initLineChart() {
        // Black chart without a legend that scrolls and zooms horizontally only, with no tap or
        // drag highlight.
        lineChart.setBackgroundColor(Color.BLACK);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.getLegend().setEnabled(false);//hide the labels
        lineChart.setHighlightPerTapEnabled(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.setDragDecelerationEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setScaleXEnabled(true);
        lineChart.setPinchZoom(false);
        // A blank no-data text keeps the empty chart from showing the library's default message
        // while loading.
        lineChart.setNoDataText(" ");
        lineChart.setDrawGridBackground(false);

        lineChart.getDescription().setEnabled(false);// remove the word "description" in the view
        lineChart.setDrawBorders(true);//draw the border of the chart
        lineChart.setGridBackgroundColor(Color.BLACK);
        lineChart.setBorderColor(Color.BLACK);//hide the border

        xAxisLine = lineChart.getXAxis();
        xAxisLine.setDrawAxisLine(true);
        xAxisLine.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLine.setDrawGridLines(false);
        xAxisLine.setDrawLabels(true);
        // Up to four labels, not forced; with granularity 1 they fall on whole x values, which are
        // indices into the date list.
        xAxisLine.setLabelCount(4,false);
        xAxisLine.setGranularity(1f);// minimum axis-step (interval) is 1
        xAxisLine.setTextColor(Color.WHITE);

        yAxisLine = lineChart.getAxisLeft();
        yAxisLine.setDrawGridLines(false);
        yAxisLine.setDrawZeroLine(false);

        yAxisLine.setDrawLabels(true);
        lineChart.getAxisRight().setEnabled(false);
        yAxisLine.setTextColor(Color.WHITE);
        // Prices are rounded to whole dollars on the axis, e.g. 12.6 shows "$13".
        yAxisLine.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "$"+Math.round(value);
            }
        });

    }

    /**
     * Same styling as the line chart, except that pinch zoom and borders keep the library defaults
     * and the y axis allows up to seven labels.
     */
    private void initCandleChart(){
        // 设置背景色
        candleStickChart.setBackgroundColor(Color.BLACK);

        // 设置能否拖拽
        candleStickChart.setTouchEnabled(true);
        candleStickChart.setDragEnabled(true);
        candleStickChart.getLegend().setEnabled(false);
        candleStickChart.setHighlightPerTapEnabled(false);
        candleStickChart.setHighlightPerDragEnabled(false);
        candleStickChart.setDragDecelerationEnabled(true);
        candleStickChart.setScaleYEnabled(false);//y
        candleStickChart.setScaleXEnabled(true);//x
        candleStickChart.setNoDataText(" ");
        candleStickChart.setDrawGridBackground(false);
        candleStickChart.getDescription().setEnabled(false);// remove the word "description" in the view


        xAxisCandle=candleStickChart.getXAxis();
        xAxisCandle.setDrawAxisLine(true);
        xAxisCandle.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisCandle.setDrawGridLines(false);
        xAxisCandle.setDrawLabels(true);
        xAxisCandle.setLabelCount(4,false);
        xAxisCandle.setGranularity(1f);// minimum axis-step (interval) is 1
        xAxisCandle.setTextColor(Color.WHITE);

        yAxisCandle = candleStickChart.getAxisLeft();
        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setEnabled(false);
        yAxisCandle.setDrawGridLines(false);
        yAxisCandle.setDrawZeroLine(false);
        yAxisCandle.setDrawLabels(true);
        yAxisCandle.setLabelCount(7,false);
        yAxisCandle.setTextColor(Color.WHITE);
        yAxisCandle.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "$"+Math.round(value);
            }
        });
    }

    /**
     * Turns the response's timestamps and closes into one line data set indexed by position. It is
     * green by default, or uses the loss color with a red fill when the last close is below the
     * first.
     */
    private void setLineChartData(QuoteListBean response) {


        // Clears the previous period's data before the new one is built.
        lineChart.clear();
        lineChart.invalidate();
        final List<String> dateString = new ArrayList<>();
        List<Integer> time = response.getData().getTs();

        List<Double> closes = response.getData().getC();
        // A missing first close takes the first close given after it, as later gaps take the one
        // before them.
        for (int i=1; i<closes.size() && closes.get(0)==null; i++) {
            closes.set(0,closes.get(i));
        }
        // An empty close list (or one with no close at all) leaves the chart cleared; loading has
        // still ended, so the progress bar is hidden for setDialog.
        if (closes.size() == 0 || closes.get(0) == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // One date per timestamp; IndexAxisValueFormatter maps an entry's x, its index, to the
        // date at that index.
        for (int i=0; i<time.size(); i++) {
            dateString.add(timeStamp2Date(time.get(i)));
        }

        //--------------------------------------draw line chart-----------------------------------
        xAxisLine.setValueFormatter(new IndexAxisValueFormatter(dateString));

        List<Entry> array = new ArrayList<Entry>();
        // convertToFloat returns null for a null close, and assigning that to a float throws
        // NullPointerException, which the catch turns into the previous close. Continuing the
        // example, index 1 takes 5.0. Index 0 is never null here, so i-1 is never -1.
        for (int i=0; i<closes.size(); i++) {
                float co = 0;
            try {
                co = convertToFloat(closes.get(i));
                array.add(new Entry(i,co));
            }catch (NullPointerException e){
                // missing close: reuse the previous one
                closes.set(i,closes.get(i-1));
                co=convertToFloat(closes.get(i));
                array.add(new Entry(i, co ));
            }
        }
        // If the chart still holds a data set it is updated in place; otherwise a styled data set
        // is created.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet setEtf = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            //redraw
            setEtf.setValues(array);
            setEtf.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {

            LineDataSet setEtf = new LineDataSet(array, "");
            setEtf.setDrawValues(false);
            setEtf.setDrawIcons(false);
            // A dash of 10 with a gap of 0 draws an unbroken line.
            setEtf.enableDashedLine(10f, 0f, 0f);
            setEtf.setColor(Color.parseColor("#4aca31"));//color the line
            setEtf.setValueTextColor(Color.WHITE); //set the color of values
            setEtf.setDrawCircles(false);
            setEtf.setLineWidth(0.7f);
            setEtf.setValueTextSize(9f);
            setEtf.setDrawFilled(true);
            setEtf.setAxisDependency(YAxis.AxisDependency.LEFT);
            Drawable drawable = ContextCompat.getDrawable(StatActivity.this, R.drawable.fade_green);
            // Compares the last and first closes after backfilling; equal closes stay green.
            if (closes.get(closes.size()-1) < closes.get(0)) {
                setEtf.setColor(Color.parseColor("#C55703"));
                drawable=ContextCompat.getDrawable(StatActivity.this, R.drawable.fade_red);
            }

            // The drawable fill is used on API 18 and above; older versions get a plain black fill
            // color.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setEtf.setFillDrawable(drawable);
            } else {
                setEtf.setFillColor(Color.BLACK);
            }

            LineData d = new LineData(setEtf);
            lineChart.setData(d);
            // The progress bar is hidden only once data is set, which lets setDialog proceed.
            progressBar.setVisibility(View.GONE);
            lineChart.invalidate();
        }
    }

    /**
     * Builds one candle per timestamp from the close, high, low and open lists, indexed by
     * position. An empty close list leaves the candle chart untouched.
     */
    private void setCandleChartData(QuoteListBean response) {
        final List<Integer> times=response.getData().getTs();
        List<Double> closes=response.getData().getC();
        if (closes.size() == 0) return;
        List<Double> opens=response.getData().getO();
        List<Double> lows=response.getData().getL();
        List<Double>  highs=response.getData().getH();
        List<CandleEntry> array1 = new ArrayList<>();
        for (int i=0; i<times.size(); i++) {
            // missing values fall back to the close (or 0)
            float close=0;
            try {
                close=convertToFloat(closes.get(i));
            }catch (NullPointerException e){
            }
            // A missing high, low or open falls back to the close, so that part is drawn flat at
            // the close. A missing close stays 0, because each null unboxing throws and is caught.
            float high=close;
            try {
                high=convertToFloat(highs.get(i));
            }catch (NullPointerException e){
            }
            float low=close;
            try {
                low=convertToFloat(lows.get(i));
            }catch (NullPointerException e){
            }
            float open=close;
            try {
                open=convertToFloat(opens.get(i));
            }catch (NullPointerException e){
            }

            array1.add(new CandleEntry(i, close, high, low, open));
        }

        // Labels index into the timestamps; an x outside the list throws, is caught, and is shown
        // as a blank label.
        xAxisCandle.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                try {
                    Log.i("TAG","Wrong time value"+ String.valueOf(v));
                    return timeStamp2Date(times.get((int) v )) ;
                }catch (Exception e){
                    Log.e("TAG","Wrong time value"+ String.valueOf(v));
                    return "";
                }

            }
        });
        CandleDataSet set1 = new CandleDataSet(array1, "");
        set1.setShadowColor(getResources().getColor(R.color.text_grey));
        set1.setShadowWidth(0.7f);
        // Leaves a 0.2 fraction of each slot empty between candles.
        set1.setBarSpace(0.2f);
        set1.setDecreasingColor(getResources().getColor(R.color.fade_end_red));
        set1.setIncreasingColor(getResources().getColor(R.color.fade_end_green));
        set1.setNeutralColor(getResources().getColor(R.color.text_grey));
        set1.setIncreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        set1.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);
        set1.setDrawValues(false);
        set1.setShadowColorSameAsCandle(false);
        CandleData data = new CandleData(set1);
        // A new data object replaces the old one on every response.
        candleStickChart.setData(data);
        progressBar.setVisibility(View.GONE);
        candleStickChart.invalidate();

    }

    /**
     * Keeps null as null. Callers assign the result to a float, so a null unboxes into the
     * NullPointerException they catch.
     */
    public static Float convertToFloat(Double num) {
        return num == null ? null : num.floatValue();
    }

    private void initTitle(String text) {
        // Looks up the title bar views on each call and also assigns backImg for onResume.
        View titleBar=findViewById(R.id.title_bar);
        TextView txtName=titleBar.findViewById(R.id.title_bar_name);
        txtName.setText(text);
        backImg = titleBar.findViewById(R.id.title_back);
    }
    //========================================start the selector view============================================
    private void initSelectorView(){
        // Binds the eight period labels to this activity's onClick and defers the marker sizing
        // and the first chart request to the first pre-draw.
        selectorMarker=findViewById(R.id.view_fb);
        txt1D=findViewById(R.id.txt_per1D);
        txt5D=findViewById(R.id.txt_per5D);
        txt1M=findViewById(R.id.txt_per1M);
        txt3M=findViewById(R.id.txt_per3M);
        txt6M=findViewById(R.id.txt_per6M);
        txt1Y=findViewById(R.id.txt_per1Y);
        txt5Y=findViewById(R.id.txt_per5Y);
        txtMax=findViewById(R.id.txt_perMax);
        txt1D.setOnClickListener(this);
        txt5D.setOnClickListener(this);
        txt1M.setOnClickListener(this);
        txt3M.setOnClickListener(this);
        txt6M.setOnClickListener(this);
        txt1Y.setOnClickListener(this);
        txt5Y.setOnClickListener(this);
        txtMax.setOnClickListener(this);
        txt1D.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // the view size is only known after layout, so size the selector here
                txt1D.getViewTreeObserver().removeOnPreDrawListener(this);
                // The marker takes txt1D's margins, width and height and keeps them for every
                // period.
                RelativeLayout.LayoutParams animator_view_params1 = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(txt1D.getLayoutParams()));
                animator_view_params1.width = txt1D.getWidth();
                animator_view_params1.height = txt1D.getHeight();
                selectorMarker.setLayoutParams(animator_view_params1);
                //if having sp, just show the sp ;
                if (SPUtils.contains(getApplicationContext(),"stat_time_selected","selected_stat")){
                    String sp=SPUtils.get(getApplicationContext(), "stat_time_selected", "selected_stat", "").toString();
                    selectorBackGround(sp);
                    Object obj = getIntent().getExtras().get("SYM");
                    if (obj!=null){
                        statQuoteSearchResultPresenter.chartResut(obj.toString(),sp,period2Iterval(sp));
                    }
                }else{
                    selectorBackGround("1d");
                    Object obj = getIntent().getExtras().get("SYM");
                    if (obj!=null) {
                        statQuoteSearchResultPresenter.chartResut(obj.toString(), "1d", "5m");
                    }
                }
                // Restores the chart style: "polyline" shows the candle chart, and any other or
                // missing value shows the line chart and stores "kline".
                if (SPUtils.get(getApplicationContext(), "stat_time_selected", "choice", "").toString().equals("polyline")){
                    candleStickChart.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.INVISIBLE);
                    imgSwitchChart.setImageDrawable(getDrawable(R.drawable.line_tint_primary));
                    SPUtils.put(getApplicationContext(), "stat_time_selected", "choice", "polyline");
                }else{
                    candleStickChart.setVisibility(View.INVISIBLE);
                    lineChart.setVisibility(View.VISIBLE);
                    imgSwitchChart.setImageDrawable(getDrawable(R.drawable.kline_tint_primary));
                    SPUtils.put(getApplicationContext(), "stat_time_selected", "choice", "kline");
                }
                return true;//Return true to proceed with the current drawing pass
            }
        });
    }

    @Override
    public void onClick(View view) {
        String per1 = "1d";
        String per2 = "5m";
        switch (view.getId()) {
            case R.id.txt_per1D:
                moveTo(view);
                per1 = "1d";
                per2 = "5m";
                break;
            case R.id.txt_per5D:
                moveTo(view);
                per1 = "d5";
                per2 = "15m";
                break;
            case R.id.txt_per1M:
                moveTo(view);
                per1 = "1mo";
                per2 = "1d";
                break;
            case R.id.txt_per3M:
                moveTo(view);
                per1 = "3mo";
                per2 = "1d";
                break;
            case R.id.txt_per6M:
                moveTo(view);
                per1 = "6mo";
                per2 = "1d";
                break;
            case R.id.txt_per1Y:
                moveTo(view);
                per1 = "1y";
                per2 = "1d";
                break;
            case R.id.txt_per5Y:
                moveTo(view);
                per1 = "5y";
                per2 = "1d";
                break;
            case R.id.txt_perMax:
                moveTo(view);
                per1 = "max";
                per2 = "1d";
                break;
        }
        Object obj = getIntent().getExtras().get("SYM");
        if (obj!=null) {
            statQuoteSearchResultPresenter.chartResut(obj.toString(),per1,per2);
        }
        SPUtils.put(getApplicationContext(), "stat_time_selected", "selected_stat", per1);
    }

    private void moveTo(View to) {
        // Slides the marker horizontally over 200 ms to the target's left edge. Only translationX
        // changes; the layout params stay where they were.
        ViewPropertyAnimator propertyAnimator = selectorMarker.animate(); //Get animator
        propertyAnimator.translationX(to.getLeft()).setDuration(200);
        propertyAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the slide ends, the marker's current layout params are reapplied and any
                // view animation is cleared.
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) selectorMarker.getLayoutParams();
                selectorMarker.setLayoutParams(params2);
                selectorMarker.clearAnimation();                       //Remove animation
            }
        });
        propertyAnimator.start();  //Move to
    }
    private void selectorBackGround(String choice) {
        // Maps a stored period code to its label and slides the marker there; an unknown code
        // lands on the 1M label, the initial target.
        TextView target = this.txt1M;
        switch (choice) {
            case "1d":
                target = this.txt1D;
                break;
            case "d5":
                target = this.txt5D;
                break;
            case "1mo":
                target = this.txt1M;
                break;
            case "3mo":
                target = this.txt3M;
                break;
            case "6mo":
                target = this.txt6M;
                break;
            case "1y":
                target = this.txt1Y;
                break;
            case "5y":
                target = this.txt5Y;
                break;
            case "max":
                target = this.txtMax;
                break;
        }
        moveTo(target);
    }
    //end the selector view ================================================================================

    //set Up AnaLysis View background speed and indicator color;
    private void setSpeedViewIndicator(double value) {
        // The value is truncated, so 60.9 becomes 60 and falls in the first band. Bands are 60
        // wide to match the five gauge sections. Values at or below 60, negatives included, use
        // the first band; values above 300 match no branch and leave the previous colors.
        int v=(int)value;
        if(v<=60){
            speedView.getIndicator().setColor(Color.parseColor("#d24e1f"));//red
            txtAnaTitle.setTextColor(Color.parseColor("#d25c32"));//red
        }else if(v>60&&v<=120){
            speedView.getIndicator().setColor(Color.parseColor("#bf6029"));//dark yellow
            txtAnaTitle.setTextColor(Color.parseColor("#bf6f41"));//dark yellow
        }
        else if(v>120&&v<=180){
            speedView.getIndicator().setColor(Color.parseColor("#d7d6de"));//grey
            txtAnaTitle.setTextColor(Color.parseColor("#d7d6de"));//grey
        }
        else if(v>180&&v<=240){
            speedView.getIndicator().setColor(Color.parseColor("#4ac851"));//light green
            txtAnaTitle.setTextColor(Color.parseColor("#73c878"));//light green
        }
        else  if(v>240&&v<=300){
            speedView.getIndicator().setColor(Color.parseColor("#4eae23"));//green
            txtAnaTitle.setTextColor(Color.parseColor("#65b143"));//green
        }
    }
}
