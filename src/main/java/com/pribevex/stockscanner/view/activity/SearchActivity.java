/*
 * Stock search screen: each edit in the search box is sent to the presenter, and its results fill
 * the list, while an empty box falls back to the locally stored default stocks and the followed
 * label. The presenter answers through onSearchResultSuccess or onSearchResultError. An error
 * posts message 0 to the handler, which shows a network warning toast. The default list is read
 * from SearchStockManager once in initData and reused each time the box is cleared, and every
 * redisplay of it queues the guide overlay. dispatchTouchEvent hides the soft keyboard on any
 * touch outside the search box.
 */
package com.pribevex.stockscanner.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.manager.SearchStockManager;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.presenter.SearchResultPresenter;
import com.pribevex.stockscanner.view.adapter.SearchResultAdapter;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchResultListContract.IView {
    private static final String TAG = "SearchActivity";

    private SearchResultPresenter searchResultPresenter;
    private SearchResultAdapter searchResultAdapter;

    private TextView txtDefaultFollowed, txtCancel;
    private RecyclerView resultListRec;
    private EditText editSearch;
    private ImageView imgDelete;

    private PublishSubject<Integer> subject = PublishSubject.create();
    private LinearLayoutManager layoutManager;
    /**
     * Local default results, read once in initData; loadDefautStock hands this same object to the
     * adapter every time the box becomes empty.
     */
    private SearchStockResultBean searchResultBeans;


    @Override
    protected BasePresenter providePresenter() {
        // Kept in a field as well as returned so the text watcher can call searchresultList on it
        // directly with the typed query.
        searchResultPresenter = new SearchResultPresenter();

        return searchResultPresenter;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        txtDefaultFollowed = findViewById(R.id.txt_default_followed);
        resultListRec = findViewById(R.id.rec_seares);
        editSearch = findViewById(R.id.edit_search);
        imgDelete = findViewById(R.id.img_delete);
        txtCancel = findViewById(R.id.txt_cancel);
        layoutManager = new LinearLayoutManager(this);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including the setText("") done by the delete icon. The list
            // is hidden and the query sent for every edit, even an empty one; for an empty box the
            // list is then shown again with the defaults, and the presenter's later reply is
            // handled by the empty-text branch of onSearchResultSuccess.
            @Override
            public void afterTextChanged(Editable s) {
                //添加请求接口，隐藏defaultFollowed
                showNoResult(true);
                searchResultPresenter.searchresultList(editSearch.getText().toString().trim());
                // Compares the untrimmed text, so a box holding only spaces takes the non-empty
                // branch here even though the query sent above is the trimmed, empty string.
                if (editSearch.getText().toString().equals("")) {
                    imgDelete.setVisibility(View.INVISIBLE);
                    showNoResult(false);
                    loadDefautStock();
                    txtDefaultFollowed.setVisibility(View.VISIBLE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                    txtDefaultFollowed.setVisibility(View.GONE);

                }
                Log.i(TAG, editSearch.getText().toString().trim());
            }
        });
    }

    private void setGuide() {
        // Posting to the list defers the guide until the list has laid out, because the highlight
        // targets the third row (child index 2); with fewer than three rows getChildAt returns
        // null.
        resultListRec.post(new Runnable() {
            @Override
            public void run() {
                NewbieGuide.with(SearchActivity.this)//传入activity
                        .setLabel("grid_view_guide")//设置引导层标示区分多个引导层，必传！否则报错
                        .alwaysShow(false)//总是显示，调试时可以打开
                        .addGuidePage(GuidePage.newInstance()
                                .addHighLight(resultListRec.getChildAt(2))
                                .setLayoutRes(R.layout.layout_guide)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {

                                    }
                                })
                        )
                        .show();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        String SIN = getIntent().getStringExtra("SIN");
        // Relies on initView having already bound resultListRec; the SIN extra is passed to the
        // adapter as is and is null when the starting intent lacks it.
        resultListRec.setLayoutManager(new LinearLayoutManager(this));
        searchResultAdapter = new SearchResultAdapter(this, true, SIN);
        resultListRec.setAdapter(searchResultAdapter);
        //读取本地数据
        searchResultBeans = SearchStockManager.getInstance().getSearchStockResultBean();
        // Shows the stored defaults at once, before anything is typed.
        loadDefautStock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics agent records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //默认本地数据加载展示的SearchResult
    private void loadDefautStock() {
        // Shared by initData, the empty-box branch of the text watcher and the empty reply case in
        // onSearchResultSuccess; each call also queues setGuide again.
        searchResultAdapter.setData(searchResultBeans);
        searchResultAdapter.notifyDataSetChanged();
        setGuide();
    }

    private void showNoResult(Boolean isShow) {
        // true hides the list as INVISIBLE, keeping its space, and also hides the followed label;
        // false only reshows the list and leaves the label to the caller, as afterTextChanged
        // does.
        if (isShow) {
            //若没有数据，则没有搜索结果
            txtDefaultFollowed.setVisibility(View.GONE);
            resultListRec.setVisibility(View.INVISIBLE);
        } else {
            resultListRec.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchResultSuccess(SearchStockResultBean searchStockResultBean) {
        // A reply missing any of these levels is ignored, so the list keeps the visibility the
        // last edit gave it, which for a non-empty query is hidden.
        if (searchStockResultBean == null || searchStockResultBean.getData() == null
                || searchStockResultBean.getData().getStocks() == null) {
            return;
        }

        searchResultAdapter.setData(searchStockResultBean);
        searchResultAdapter.notifyDataSetChanged();
        // True when the result has zero stocks.
        boolean noStocks = !(searchStockResultBean.getData().getStocks().size() >= 1);
        // Zero stocks with an empty box restores the defaults; zero stocks for a query such as
        // "XYZ" hides the list; one or more stocks shows it.
        if (noStocks && editSearch.getText().toString().equals("")) {
            //如果noStocks为true，则源数据没有数据，且editText没有数据，则展示本地数据
            loadDefautStock();
        } else {
            showNoResult(noStocks);
        }
    }


    @Override
    public void onSearchResultError(Throwable throwable) {
        subject.onNext(2);
        // Message 0 is the only code the handler acts on, and it turns it into the checknet
        // warning toast.
        handler.sendEmptyMessage(0);

    }

    // 解析本地数据
    public SearchStockResultBean analysisJson(String fileName) {
        // 获取json字符数据
        String json = getJson(this, fileName);
        Log.e("TAG", "本地Screener: " + json);
        // 使用Gson将字符数据转成bean
        Gson gson = new Gson();
        Type type = new TypeToken<SearchStockResultBean>() {
        }.getType();
        // Parses the asset text into a single SearchStockResultBean through a TypeToken.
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
                // Lines are joined without separators, which leaves the meaning of JSON unchanged
                // because line breaks are only whitespace there.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On an IOException the stack trace is printed and whatever was read so far is returned,
        // which is an empty string when the open itself failed.
        return stringBuilder.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击 屏幕；
        hideInputWhenTouchOtherView(this, ev, getExcludeTouchHideInputViews());

        // The keyboard check never consumes the event; every touch still goes on to normal
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Built while the activity is constructed, so messages are handled on that thread, and the
     * toast shows there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CustomToast.showToast(getApplicationContext(), getString(R.string.checknet), CustomToast.WARNING);
            }

        }
    };


    // getExcludeTouchHideInputViews 输出要排除哪些控件的集合；
    private List getExcludeTouchHideInputViews() {
        // Only the search box is excluded, so tapping inside it keeps the keyboard open.
        List exlist = new ArrayList();
        //将这个列表 发送 隐藏键盘的方法中；
        exlist.add(editSearch);
        return exlist;
    }


    /**
     * hideInputWhenTouchOtherView
     *
     * @param activity         要隐藏键盘的 activity；
     * @param motionEvent      点击事件；
     * @param excludeViewList  需要排除的点击 视图集合；
     */
    public void hideInputWhenTouchOtherView(Activity activity, MotionEvent motionEvent, List excludeViewList) {
        //判断这是 点击事件；
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            //判断排除列表是否存在  && 列表不为空
            if (null != excludeViewList && !excludeViewList.isEmpty()) {

                // Reached only on ACTION_DOWN, so each gesture is checked at most once; a down
                // inside any excluded view ends the method without hiding anything.
                for (int i = 0; i < excludeViewList.size(); i++) {
                    //一次 判断点击的空间，是否是， 不需要 隐藏键盘的空间；exlist.get(i), motionEvent
                    boolean touch = isTouchView((View) excludeViewList.get(i), motionEvent);
                    // 如果点击的是 某一个 不需要隐藏键盘的空间；  直接结束； 不需要 在继续执行；
                    if (touch) {
                        return;
                    }
                }
            }
            // 总结： 只有点击的空间，不是 排除列表中的空间；  才会走下面的 隐藏键盘的方法；

            // 获取当前页面的获取焦点的窗口；
            View v = activity.getCurrentFocus();
            //判断这个空间，是否是 输入框；
            if (isShouldHideInput(v, motionEvent)) {
                //使 当前输入框 失去焦点; 及 隐藏光标 隐藏键盘
                editSearch.clearFocus();

                // 获取 输入法管理器；
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the focused view is an EditText and the touch
                // lies outside it. Focus is cleared from editSearch itself, and the keyboard is
                // closed with the focused view's window token.
                if (null != imm) {
                    // 隐藏键盘的方法；    window 令牌；  隐藏方式；
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }


    /**
     * isTouchView  view 是否是点击的 view 位置
     *
     * @param v     被点击的空间；
     * @param event 点击事件；
     * @return 点击是否落在该视图范围内；
     */
    public boolean isTouchView(View v, MotionEvent event) {
        //1、表面点击条件不满足；  直接返回不在当前关系中（flase）
        if (null == v || event == null) {
            return false;
        }

        // 2、计算 获取当前视图的 坐标；参数为一个 默认有两个元素的数组；
        // location == 包含了当前视图 x y 的值；
        int[] location = {0, 0};
        // 获取 当前视图在窗口中的 xy 坐标
        v.getLocationInWindow(location);
        // left = 当前视图在窗口中的初始x坐标
        int left = location[0];
        // top = 当前视图在窗口中的初始y坐标
        int top = location[1];
        // bottom = v 的 底部的 y = v.getHeight() + location[1] 高 + 顶部的 y坐标；
        int bottom = top + v.getHeight();
        //right = v 的 右侧的 x = v.getWidth()  宽+ 左侧 x ；
        int right = left + v.getWidth();
        // 3、判断 点击事件 是否是在 当前 触发的位置上；
        if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
            // Bounds are exclusive. For a view at window position (100, 200) sized 300×50, right
            // is 400 and bottom is 250, so a touch at raw (150, 220) returns true, while one at x
            // = 100 or y = 250 returns false.
            return true;
        } else {
            return false;
        }
    }


    /**
     * isShouldHideInput
     *
     * @param v     当前是否需要隐藏键盘；
     * @param event 点击的事件
     * @return boolean
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        //首先监测这个视图 是否是编辑框；
        if (v != null && (v instanceof EditText)) {
            // True only when the focused view is an EditText and the touch falls outside it; a
            // null or non-EditText focus never leads to hiding.
            return !isTouchView(v, event);
        }
        return false;
    }
}
