/*
 * Shows a web page in an embedded WebView under a title bar, taking the page address and the title
 * text from the launching intent's "URL" and "TITLE" extras. The back arrow in the title bar
 * closes the screen.
 */
package com.pribevex.stockscanner.view.activity.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;

public class WebsActivity extends BaseActivity {
    /**
     * Assigned in initView and read in initData, so the view setup has to run before data loading.
     */
    private WebView webview;
    @Override
    protected int provideLayoutId() {
        return R.layout.activity_webs;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }
    @Override
    protected void initView() {
        super.initView();
        webview=findViewById(R.id.web_privacy);

 }

    @Override
    protected void initData() {
        super.initData();
        // Both values stay empty strings when the intent carries no extras or lacks the matching
        // key, so the title and loadUrl calls always receive a non-null string from here.
        String title="";
        String url="";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("TITLE")){
                title = getIntent().getExtras().getString("TITLE");
            }
            if (extras.containsKey("URL")){
                url = getIntent().getExtras().getString("URL");
            }
        }
        initTitle(title);
        webview.loadUrl(url);



    }
    private void initTitle(String name) {


        // Finds the name label and back arrow inside the title bar layout; tapping the arrow only
        // finishes this activity.
        final View titleBar = findViewById(R.id.title_bar);
        TextView title_bar_name = titleBar.findViewById(R.id.title_bar_name);
        title_bar_name.setText(name);
        ImageView title_back = titleBar.findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebsActivity.this.finish();
            }
        });
    }
}
