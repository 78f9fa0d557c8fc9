/*
 * Stock search screen that shows the followed stocks from SearchStockManager by default and swaps
 * to presenter search results as the user types. Every text change sends the trimmed query to
 * SearchResultPresenter, which answers through onSearchResultSuccess or onSearchResultError. An
 * error posts a message to a Handler that shows a network warning toast. The fragment registers
 * with MainActivity as a touch listener in initView and unregisters in onDetach, so a touch
 * outside the search field hides the soft keyboard. initData uses views that initView looks up, so
 * initView must run first.
 */
package com.pribevex.stockscanner.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.interfaces.MyOnTouchListener;
import com.pribevex.stockscanner.manager.SearchStockManager;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.presenter.SearchResultPresenter;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.adapter.SearchResultAdapter;
import com.pribevex.stockscanner.view.customize.CustomToast;

import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AnalysisFragment extends BaseFragment implements SearchResultListContract.IView, MyOnTouchListener {
    private static final String TAG = "AnalysisFragment";
    /**
     * Created in providePresenter and kept so the text watcher can call searchresultList directly.
     */
    private SearchResultPresenter searchResultPresenter;
    private RecyclerView resultListRec;
    private SearchResultAdapter searchResultAdapter;
    private PublishSubject<Integer> subject = PublishSubject.create();
    private LinearLayoutManager layoutManager;
    /**
     * Default followed stocks, fetched from SearchStockManager in initData and shown again
     * whenever the search field becomes empty.
     */
    private SearchStockResultBean searchResultBeans;
    private EditText editSearch;
    private ImageView imgDelete;
    private TextView txtDefaultFollowed;

    @Override
    protected BasePresenter providePresenter() {
        searchResultPresenter =new SearchResultPresenter();
        return searchResultPresenter;
    }

    @Override
    protected void initView() {
        super.initView();
        //home's touch to hide input method
        ((MainActivity)getActivity()).registerMyOnTouchListener(this);
        txtDefaultFollowed=getView().findViewById(R.id.txt_default_followed);
        resultListRec=getView().findViewById(R.id.rec_seares);
        editSearch=getView().findViewById(R.id.edit_search);
        imgDelete=getView().findViewById(R.id.img_delete);
        layoutManager=new LinearLayoutManager(getContext());
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editSearch.setText("");
            }
        });
        //                   SoftInput key
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from an IME action without a key event; it is left unhandled
                // by returning false.
                if(event==null){
                    return false;
                }
                // Returning true marks the Enter key as consumed, so it gets no further default
                // handling.
                if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                    return true;
                }
                return false;

            }

        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当文本发生变化时，将结果View隐藏
                showNoResult(true);
                // The search runs on every change, including when the field is empty, before the
                // code decides which list to show.
                searchResultPresenter.searchresultList(editSearch.getText().toString().trim());
                // The empty check uses the untrimmed text. A field holding only spaces counts as
                // non-empty: it shows the delete icon and hides the label, while the search above
                // receives an empty string.
                if(editSearch.getText().toString().equals(""))
                {
                    imgDelete.setVisibility(View.INVISIBLE);
                   // Reveals the list again, because showNoResult(true) above has just hidden it.
                   showNoResult(false);
                    loadDefautStock();
                    txtDefaultFollowed.setVisibility(View.VISIBLE);

                }else {
                    imgDelete.setVisibility(View.VISIBLE);
                    txtDefaultFollowed.setVisibility(View.GONE);

                }
                Log.i(TAG, editSearch.getText().toString().trim());
            }
        });
    }
    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_analysis;
    }
    @Override
    protected void initData() {
        super.initData();

        resultListRec.setLayoutManager(new LinearLayoutManager(getContext()));
        searchResultAdapter=new SearchResultAdapter(getContext(),false);
        resultListRec.setAdapter(searchResultAdapter);
        // The default result is read once here and reused by every later call to loadDefautStock.
        searchResultBeans = SearchStockManager.getInstance().getSearchStockResultBean();
        loadDefautStock();
        resultListRec.addItemDecoration(new RecyclerViewDecoration(30,0,30,0));
    }

    /**
     * 加载默认followed股票信息
     */
    private void loadDefautStock() {
        searchResultAdapter.setData(searchResultBeans);
        searchResultAdapter.notifyDataSetChanged();
    }

    /**
     * 是否展示无数据
     * @param flag true：展示， false 数据列表
     */
    private void showNoResult(Boolean flag){
        // True hides both the label and the list; INVISIBLE keeps the list's space in the layout.
        // False only shows the list and leaves the label as it is.
        if(flag){
            txtDefaultFollowed.setVisibility(View.GONE);
            resultListRec.setVisibility(View.INVISIBLE);
        }else{
            resultListRec.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchResultSuccess(SearchStockResultBean searchResultBean) {
        // A null bean or null data is ignored, so the list keeps showing whatever it had before.
        if (searchResultBean == null) {
            return;
        }
        if (searchResultBean.getData() == null) {

            return;
        }
        searchResultAdapter.setData(searchResultBean);
        searchResultAdapter.notifyDataSetChanged();
        SearchStockResultBean.Data data = searchResultBean.getData();
        // noStocks stays true unless the result holds at least one stock; a null or empty stock
        // list counts as no stocks.
        boolean noStocks = true;
        if (data != null) {
            List<SearchStockResultBean.Data.Stocks> items =  data.getStocks();
            if (items != null && items.size() >= 1) {
                noStocks = false;
            }
        }
        // The adapter already holds the new result at this point. With no stocks and an empty
        // field, the default list replaces it. Otherwise the list is shown when stocks exist and
        // hidden when none exist. For example, a query "zzz" that returns zero stocks hides the
        // list.
        if(noStocks && editSearch.getText().toString().equals("")){
            loadDefautStock();
        }else{
            showNoResult(noStocks);
        }
    }

    @Override
    public void onSearchResultError(Throwable e) {
        subject.onNext(2);
        // The toast is shown through the handler as message 0 rather than directly from this
        // callback.
        handler.sendEmptyMessage(0);
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 is handled; any other value is ignored.
            switch (msg.what){
                case 0:
                    CustomToast.showToast(getContext(),getString(R.string.checknet),CustomToast.WARNING);
                    break;
            }
        }
    };

    /**
     * Reads the asset at path as one string, then lets Gson map it onto SearchStockResultBean.
     */
    public SearchStockResultBean analysisJson(String path) {
        //将json数据变成字符串
        String scannerExamJson = getJson(getContext(),path);
        Log.e("TAG", "本地Screener: "+scannerExamJson );
        //创建对象
        Gson gson = new Gson();
        return gson.fromJson(scannerExamJson,new TypeToken<SearchStockResultBean>(){}.getType());
    }

    //读取json文件
    public static String getJson(Context context, String fileName) {
        // Lines are appended without separators, so line breaks in the file are dropped. JSON
        // stays valid as long as no string value spans lines.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On a read failure the stack trace is printed and the text read so far, possibly
            // empty, is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
    /**
     * 设置不被手触摸时隐藏输入法的View
     */
    private List getExcludeTouchHideInputViews() {
        // Only the search field is excluded, so tapping it never hides the keyboard.
        List<View> list = new ArrayList<>();
        list.add(editSearch);
        return list;
    }
    /**
     * 触摸除了输入法的其他View，隐藏输入法
     */
    public void hideInputWhenTouchOtherView(Activity activity, MotionEvent event, List excludeHideViews) {
        // Only ACTION_DOWN is handled. A press inside any excluded view returns at once and leaves
        // the keyboard alone.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != excludeHideViews && !excludeHideViews.isEmpty()) {
                for (int i = 0; i < excludeHideViews.size(); i++) {
                    if (isTouchView((View) excludeHideViews.get(i), event)) {
                        return;
                    }
                }
            }
            // isShouldHideInput is true only when the focused view is an EditText and the press
            // lands outside it.
            View v = activity.getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                // Focus is cleared from the search field as well as the keyboard being hidden.
                editSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
    }
    /**
     * 判断触摸点是否在View内
     */
    public boolean isTouchView(View target, MotionEvent event) {
        if (target == null || event == null) {
            return false;
        }
        // Bounds come from the view's position in its window and its size. They are compared with
        // the event's raw coordinates.
        int[] location = {0, 0};
        target.getLocationInWindow(location);
        int left = location[0], top = location[1], bottom = top + target.getHeight(), right = left + target.getWidth();

        // Strict inequalities put edge pixels outside. With left 0 and width 100, rawX 100 is not
        // a touch on the view, but rawX 99 is.
        if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否是输入法输入
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A null focus or a focused view that is not an EditText never triggers hiding.
        if (v != null && v instanceof EditText) {
            if (!isTouchView(v, event)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * 点击其他界面，隐藏输入法。
     */
    @Override
    public boolean onTouch(MotionEvent ev) {
        hideInputWhenTouchOtherView(getActivity(), ev, getExcludeTouchHideInputViews());
        // The result is always false, whether or not the keyboard was hidden.
        return false;
    }

    @Override
    public void onDetach() {
        ((MainActivity)getActivity()).unregisterMyOnTouchListener(this);
        super.onDetach();
    }
}
