/*
 * Lists the screener options of one sub-category. actionStart passes a title, initView puts it in
 * the title bar, and initData parses scr_options.json from assets into a list and picks an entry
 * by that title. The option_volume title selects entry 0 and open_interest selects entry 1. The
 * chosen entry's items fill a vertical list through ScrOptionsRecAdapter2, which is also given the
 * index and the title.
 */
package com.pribevex.stockscanner.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.ScrOptionsBean;
import com.pribevex.stockscanner.view.adapter.ScrOptionsRecAdapter2;
import com.taobao.accs.AccsClientConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class SubCategoryActivity2 extends BaseActivity {
    private RecyclerView subCategory;
    private String title;


    public static void actionStart(Context context, String title) {
        // The title extra is the only input, read by both initView and initData.
        Intent intent = new Intent(context, SubCategoryActivity2.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter providePresenter() {
        // This screen needs no presenter.
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_sub_category2;
    }

    @Override
    protected void initData() {
        super.initData();
        title = getIntent().getStringExtra("title");

        List<ScrOptionsBean> list = analysisJson("scr_options.json");
        ScrOptionsBean listBean = null;
        // Child views without their own layout params get full width and wrapped height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        subCategory.setLayoutManager(layoutManager);
        // The adapter and the asset reader use AccsClientConfig.getContext() rather than this
        // activity.
        ScrOptionsRecAdapter2 scrOptionsRecAdapter = new ScrOptionsRecAdapter2(AccsClientConfig.getContext());
        // The title is compared with the localized strings, so the caller must pass text from the
        // same string resources; for example, a title equal to getString(R.string.open_interest)
        // selects list index 1.
        if (getString(R.string.option_volume).equals(title)) {
            listBean = list.get(0);
            scrOptionsRecAdapter.setPos(0, title);
        } else if (getString(R.string.open_interest).equals(title)) {
            listBean = list.get(1);
            scrOptionsRecAdapter.setPos(1, title);
        }
        subCategory.setAdapter(scrOptionsRecAdapter);
        // Items are set after the adapter is attached and then refreshed with
        // notifyDataSetChanged.
        scrOptionsRecAdapter.setData(listBean.getItems());
        scrOptionsRecAdapter.notifyDataSetChanged();
    }

    /**
     * initView runs before initData sets title, so the bar reads the title extra itself.
     */
    @Override
    protected void initView() {
        super.initView();
        initTitle(getIntent().getStringExtra("title"));
        subCategory = findViewById(R.id.subCategory_rec2);

    }

    private void initTitle(String title) {
        // The name and back views are looked up inside the title_bar view, and back simply
        // finishes the screen.
        View titleView = findViewById(R.id.title_bar);
        TextView titleText = titleView.findViewById(R.id.title_bar_name);
        titleText.setText(title);
        ImageView back = titleView.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 解析本地数据
    public List<ScrOptionsBean> analysisJson(String fileName) {
        // 获取json字符数据
        String json = getJson(AccsClientConfig.getContext(), fileName);
        // 使用Gson将字符数据转成List<bean>
        Gson gson = new Gson();
        Type type = new TypeToken<List<ScrOptionsBean>>() {
        }.getType();
        // Parses the asset text as a JSON array through a TypeToken for List<ScrOptionsBean>.
        return gson.fromJson(json, type);
    }

    // 将json放入assets,然后读取json文件中的内容，返回json字符
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();

        try {
            // The asset is decoded as UTF-8 and read line by line.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which keeps JSON meaning intact.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an IOException this returns whatever was read, which is an empty string when the
        // open itself failed.
        return stringBuilder.toString();
    }
}
