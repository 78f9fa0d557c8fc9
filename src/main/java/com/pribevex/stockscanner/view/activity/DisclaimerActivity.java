/*
 * Shows the disclaimer layout under a title bar whose text is the menu_disclaimer string and whose
 * back icon closes the activity.
 */
package com.pribevex.stockscanner.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;

public class DisclaimerActivity extends BaseActivity {

    private ImageView backImg; //返回图标

    @Override
    protected void initView() {
        super.initView();
        // initTitle must run first because it is what assigns backImg; otherwise the listener set
        // below would meet a null field.
        initTitle(App.getAppContext().getString(R.string.menu_disclaimer));

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initTitle(String title) {
        View titlebar = findViewById(R.id.title_bar);
        TextView textView = titlebar.findViewById(R.id.title_bar_name);
        textView.setText(title);

        // Kept in a field only so initView can attach the close listener after the title is set.
        backImg = titlebar.findViewById(R.id.title_back);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_disclaimer;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

}
