/*
 * Shows the analysis for a symbol passed in the intent extras "SYM" and "NAME". initView must run
 * before initData, because initData writes to views that initView looks up. initData starts two
 * presenter requests. The analysis callback sets the gauge, its colours, the texts and which of
 * three panels is visible; the stat callback fills in the price. Both error callbacks post a
 * no-network toast through the handler. Tapping the stat image opens StatActivity with the same
 * two extras.
 */
package com.pribevex.stockscanner.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.Style;
import com.github.anastr.speedviewlib.components.indicators.Indicator;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.AnalysisStatContract;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.presenter.Stat_Analysis_ResultPresenter;
import com.pribevex.stockscanner.utils.StringXMLUtils;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;

public class AnalysisActivity extends BaseActivity implements AnalysisStatContract.IView
{
    /**
     * These are the loading, content and failure panels. Each analysis callback leaves exactly one
     * of them visible.
     */
    LinearLayout linearAnalysis;
    LinearLayout linearLoadFailed;
    LinearLayout linearLoadingView;
    private ImageView imgStat;
    private SpeedView speedView;
    private SimpleDraweeView imgLogo;
    private TextView txtName;
    private TextView txtSym;
    TextView txtPrice;
    TextView txtAnaSupport;
    TextView txtAnaResistant;
    TextView txtAnaTitle;
    TextView txtAnaDesc;

    private Stat_Analysis_ResultPresenter analysisStatResultPresenter;

    private String name;
    private String sym;

    private final PublishSubject<Integer> subject = PublishSubject.create();

    /**
     * Created with no looper argument, this handler runs on the thread that built the activity.
     * Error callbacks send what 0 here so the toast is shown through it; other message codes do
     * nothing.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 0) // no internet
            {
                CustomToast.showToast(getApplicationContext(), getString(R.string.checknet), CustomToast.WARNING);
            }
        }
    };

    /**
     * The presenter is kept in a field so initData can call it directly, and the same object is
     * returned to the base class.
     */
    @Override
    protected BasePresenter providePresenter()
    {
        analysisStatResultPresenter = new Stat_Analysis_ResultPresenter();
        return analysisStatResultPresenter;
    }

    @Override
    protected void initData()
    {
        super.initData();
        initTitle(getString(R.string.title_analysis));
        // The launching intent must carry extras. If SYM is missing, sym stays null and null is
        // passed to both requests and to the logo lookup.
        if(this.getIntent().getExtras().containsKey("SYM"))
            this.sym = this.getIntent().getExtras().get("SYM").toString();
        if(this.getIntent().getExtras().containsKey("NAME"))
            this.name = this.getIntent().getExtras().get("NAME").toString();
        txtSym.setText(sym);
        txtName.setText(name);
        // Both requests use the same symbol and report back through the callbacks below. Either
        // may finish first.
        analysisStatResultPresenter.analysisResut(sym);
        analysisStatResultPresenter.statResult(sym);
        String pngUrl = StringXMLUtils.getPngURL(this.sym);
        imgLogo.setImageURI(pngUrl);
    }

    @Override
    protected void initView()
    {
        super.initView();

        imgStat = findViewById(R.id.img_stat);
        speedView = findViewById(R.id.speedView);
        txtSym = findViewById(R.id.txt_symbol);
        txtName = findViewById(R.id.txt_name);
        txtPrice = findViewById(R.id.txt_stat_ana_price);
        txtAnaSupport = findViewById(R.id.txt_stat_ana_support);
        txtAnaResistant = findViewById(R.id.txt_stat_ana_resistant);
        imgLogo = findViewById(R.id.image_symbol);
        txtAnaTitle = findViewById(R.id.txt_ana_title);
        txtAnaDesc = findViewById(R.id.txt_nan_desc);

        linearAnalysis = findViewById(R.id.linear_analysis);
        linearLoadFailed = findViewById(R.id.linear_load_failed);
        linearLoadingView = findViewById(R.id.linear_loading);

        setSpeedView();

        // Passes the same keys that initData reads, so StatActivity receives the symbol and name
        // in the same format.
        imgStat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(AnalysisActivity.this, StatActivity.class);
                intent.putExtra("SYM", sym);
                intent.putExtra("NAME", name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int provideLayoutId()
    {
        return R.layout.activity_analysis;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng session tracking; this call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Five equal sections over a maximum of 300 give 60 per section. These are the same 60-wide
     * bands that setSpeedViewIndicator uses for colours. Zero text sizes and zero marks leave the
     * gauge without any labels.
     */
    private void setSpeedView()
    {
        speedView.makeSections(5, Color.WHITE, Style.BUTT);
        speedView.getSections().get(0).setColor(Color.parseColor("#d25c32"));
        speedView.getSections().get(1).setColor(Color.parseColor("#bf6f41"));
        speedView.getSections().get(2).setColor(Color.parseColor("#FFFFFF"));
        speedView.getSections().get(3).setColor(Color.parseColor("#73c878"));
        speedView.getSections().get(4).setColor(Color.parseColor("#65b143"));
        speedView.setWithTremble(false);
        speedView.setTextSize(0);

        Indicator indicator = speedView.getIndicator();
        indicator.setWidth(12);
        indicator.setColor(Color.parseColor("#65b143"));
        speedView.setIndicator(indicator);

        speedView.setCenterCircleRadius(30);
        speedView.setMarksNumber(0);
        speedView.setSpeedTextSize(0);
        speedView.setUnit("");
        speedView.setMaxSpeed(300);
    }

    private void initTitle(String title)
    {
        View view = findViewById(R.id.title_bar);
        TextView titleTxt = view.findViewById(R.id.title_bar_name);
        titleTxt.setText(title);
        ImageView back = view.findViewById(R.id.title_back);
        // The back arrow closes only this activity.
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    @Override
    public void onStatResultSuccess(StatBean statBean)
    {
        StatBean.Data data = statBean.getData();
        // With null data the price text is left unchanged.
        if(data != null)
        {
            txtPrice.setText("$" + data.getRegularMarketPrice().getFmt());
        }
    }

    @Override
    public void onAnalysisResultSuccess(AnalysisBean analysisBean)
    {
        // Only code 200 shows the content. The same value sets the band colours and moves the
        // needle. For example, 150 falls in the third band and turns both grey.
        if(analysisBean.getCode() == 200)
        {
            linearLoadingView.setVisibility(View.INVISIBLE);
            linearAnalysis.setVisibility(View.VISIBLE);
            linearLoadFailed.setVisibility(View.INVISIBLE);
            setSpeedViewIndicator((float)analysisBean.getData().getValue());
            speedView.speedTo((float)analysisBean.getData().getValue());
            // %.2f uses the default locale and rounds to two decimals, so 12.3 becomes "$12.30".
            // Some locales would show a comma instead of a point.
            txtAnaSupport.setText("$" + String.format("%.2f", analysisBean.getData().getSupportLevel()));
            txtAnaResistant.setText("$" + String.format("%.2f", analysisBean.getData().getResistantLevel()));
            txtAnaTitle.setText(analysisBean.getData().getTitle());
            txtAnaDesc.setText(analysisBean.getData().getDescription());
            String pngUrl = StringXMLUtils.getPngURL(this.sym);
            imgLogo.setImageURI(pngUrl);
        }
        else
        {
            // A non-200 response shows the failure panel without the network toast.
            linearLoadingView.setVisibility(View.INVISIBLE);
            linearAnalysis.setVisibility(View.INVISIBLE);
            linearLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnalysisResultError(Throwable e)
    {
        linearLoadingView.setVisibility(View.INVISIBLE);
        linearAnalysis.setVisibility(View.INVISIBLE);
        linearLoadFailed.setVisibility(View.VISIBLE);
        subject.onNext(2);
        handler.sendEmptyMessage(0);
    }

    /**
     * A failed price request only shows the toast and leaves the panels as they are.
     */
    @Override
    public void onStatResultError(Throwable e)
    {
        subject.onNext(2);
        handler.sendEmptyMessage(0);
    }

    /**
     * The value is truncated before comparison, so 120.9 becomes 120 and falls in the second band.
     * Negative values take the first band's colours. Values above 300 match no branch, and the
     * previous colours stay.
     */
    private void setSpeedViewIndicator(final double speedValue)
    {
        int value = (int)speedValue;
        if(value <= 60)
        {
            speedView.getIndicator().setColor(Color.parseColor("#d99e3f"));
            txtAnaTitle.setTextColor(Color.parseColor("#d24e1f"));
        }
        else if(value > 60 && value <= 120)
        {
            speedView.getIndicator().setColor(Color.parseColor("#bf9049"));
            txtAnaTitle.setTextColor(Color.parseColor("#bf6f41"));
        }
        else if(value > 120 && value <= 180)
        {
            speedView.getIndicator().setColor(Color.parseColor("#d7d6de"));
            txtAnaTitle.setTextColor(Color.parseColor("#d7d6de"));
        }
        else if(value > 180 && value <= 240)
        {
            speedView.getIndicator().setColor(Color.parseColor("#4ffc81"));
            txtAnaTitle.setTextColor(Color.parseColor("#73c878"));
        }
        else if(value > 240 && value <=300 )
        {
            speedView.getIndicator().setColor(Color.parseColor("#4efe53"));
            txtAnaTitle.setTextColor(Color.parseColor("#65b143"));
        }
    }
}
