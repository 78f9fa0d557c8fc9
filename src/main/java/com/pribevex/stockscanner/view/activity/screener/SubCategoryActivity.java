/*
 * Lists the detail entries of one sub-category in a vertical RecyclerView, picked from a
 * serialized CatagoryBean by the "i" and "j" indexes. On every start it stores the sub-category
 * name in the static subTitle, which ResultActivity reads to prefix its title.
 */
package com.pribevex.stockscanner.view.activity.screener;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.view.adapter.SubCategoryAdapter;
import com.umeng.analytics.MobclickAgent;

public class SubCategoryActivity extends BaseActivity {

    private RecyclerView subCategoryRec;
    private SubCategoryAdapter subCategoryAdapter;
    private CatagoryBean catagoryBean;
    private String subCategoryName;
    /**
     * Static and never cleared, so it keeps the name of the sub-category screen that started most
     * recently, even after that screen closes.
     */
    public static String subTitle;

    @Override
    protected void initView() {
        super.initView();
        subCategoryRec = findViewById(R.id.subCategory_rec);
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        subCategoryName = intent.getStringExtra("subCategoryName");
        Log.e("TAG", "subPage --> title: "+ subCategoryName);
        catagoryBean = (CatagoryBean) intent.getSerializableExtra("subCategory");
        // Both indexes default to 100 when the extra is missing.
        int categoryIndex = intent.getIntExtra("i", 100);
        int subCategoryIndex = intent.getIntExtra("j",100);


        initTitle(subCategoryName);

        subCategoryRec.setLayoutManager(new LinearLayoutManager(this));
        subCategoryAdapter = new SubCategoryAdapter(this);
        subCategoryRec.setAdapter(subCategoryAdapter);

        // Requires "subCategory" to be present and the nested lists to contain both indexes.
        subCategoryAdapter.setData(catagoryBean.getCategoryInfo().get(categoryIndex).getSubCategoryInfo().get(subCategoryIndex).getSubCategoryDetailInfo());
        subCategoryAdapter.notifyDataSetChanged();

    }

    /**
     * No presenter; this screen only shows data passed in the intent.
     */
    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_sub_category;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start, so returning to this screen restores its own name after another
        // sub-category has overwritten the static field.
        subTitle = subCategoryName;
    }

    /**
     * Sets the title and makes the back icon close this screen.
     */
    private void initTitle(String titleText) {
        View rootView = findViewById(R.id.title_bar);
        TextView title = rootView.findViewById(R.id.title_bar_name);
        title.setText(titleText);
        ImageView icon = rootView.findViewById(R.id.title_back);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
