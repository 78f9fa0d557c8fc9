/*
 * Shows one help-center page in a WebView, picked by the integer "item" extra, on a dark
 * background with JavaScript enabled. Link taps go through MyMebViewClient. Links that
 * Constant.getPremiumType recognises as a membership purchase type open the membership screen
 * through MemberRouter, and every other link loads in the same WebView. Each finished page puts
 * its title in the title bar and makes the back icon close the activity. The hardware back key
 * first walks back through the WebView's history, and analytics sessions are reported in onResume
 * and onPause.
 */
package com.pribevex.stockscanner.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.Constant;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.umeng.analytics.MobclickAgent;

public class BannerHtmlActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void initView() {
        super.initView();
        webView = findViewById(R.id.banner_webview);
        webView.setBackgroundColor(Color.rgb(21, 23, 26));

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_banner_html;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();

        // A missing extra gives 0. Only 1 to 8 load a page, so any other value leaves the WebView
        // empty and the title bar unfilled, because the title is only set in onPageFinished.
        int item = getIntent().getIntExtra("item", 0);
        Log.e("TAG", "item: " + item);
        //设置可以使用js
        webView.getSettings().setJavaScriptEnabled(true);

        if (item == 1) {
            webView.loadUrl("https://helpdocs.example/helpcenter/");
        }else  if (item == 2) {
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/pre-market-gainer.html");
        }else if (item == 3) {
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/monsters.html");
        }else if (item == 4) {
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/hot-stocks.html");
        }else if (item == 5){
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/top-mover.html");
        }else if (item == 6){
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/breakout.html");
        }else if (item == 7){
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/best-mover.html");
        }else if (item == 8){
            webView.loadUrl("https://helpdocs.example/helpcenter/2019/01/10/pre-market-loser.html");
        }

        // 设置Web视图
        webView.setWebViewClient(new MyMebViewClient());
    }


    class MyMebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            // A URL whose getPremiumType result is anything but UNKNOWN counts as a membership
            // link; the type is looked up twice, once to test it and once to use it.
            if (uri != null && Constant.getPremiumType(uri.toString()) != PremiumMemberPurchaseType.UNKNOWN) {
                PremiumMemberPurchaseType memberPurchaseType = Constant.getPremiumType(uri.toString());
                TraceContext context = new TraceContext();
                context.setSource("source_banner_web");
                MemberRouter.open(BannerHtmlActivity.this, memberPurchaseType, context, null);
            } else {
                view.loadUrl(uri.toString());
            }
            // Both branches return true, so the WebView never follows a link by itself. A
            // membership link leaves the current page in place, and any other link is loaded
            // explicitly by the else branch.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("TAG","webview点击: start");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read once the page finishes, so it replaces the one shown for the
            // previous page.
            String title = view.getTitle();

            initTitle(title);
            Log.e("TAG", "webview click: finish");
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode , KeyEvent event){
        //点击返回键，回退页面
        if((keyCode== KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
            // Back goes one page back while there is history; on the first page the key falls
            // through to the default handling.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics SDK sees each visit to this screen
        // begin and end.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Runs on every finished page, so the views are looked up again and a new listener replaces
     * the old one each time. The back icon closes the activity rather than going back in history.
     */
    private void initTitle(String title) {
        View titlebar = findViewById(R.id.title_bar);
        TextView textView = titlebar.findViewById(R.id.title_bar_name);
        textView.setText(title);

        ImageView backImg = titlebar.findViewById(R.id.title_back);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
