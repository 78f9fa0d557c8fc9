/*
 * Shows paged results of one of two option scans, unusual volume or unusual open interest, as a
 * left list and a right list. The left and right lists are filled from the same accumulated rows,
 * and the two horizontal scroll views are paired. initData reads the title and request map from
 * the intent, picks the mode and asks Scr_OptionPresenter for the first page. The answer arrives
 * in the OV or OI success or error callback. Refresh and load-more change the "page" entry of the
 * shared map, ask again after two seconds, and stop their spinner when the PublishSubject emits 1
 * from those callbacks. A Handler shows the network toast and closes the loading dialog, and
 * tapping a row opens StatActivity for that symbol.
 */
package com.pribevex.stockscanner.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.contract.Src_OptionContract;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.presenter.Scr_OptionPresenter;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.dialog.LoadingDialogUtils;
import com.pribevex.stockscanner.view.adapter.ResultOILeftAdapter;
import com.pribevex.stockscanner.view.adapter.ResultOIRightAdapter;
import com.pribevex.stockscanner.view.adapter.ResultOVLeftAdapter;
import com.pribevex.stockscanner.view.adapter.ResultOVRightAdapter;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.pribevex.stockscanner.view.customize.MyHorizontalScrollView;
import com.pribevex.stockscanner.view.customize.MyListView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScrOptionResultActivity extends BaseActivity<Scr_OptionPresenter> implements Src_OptionContract.IView {

    private RefreshLayout mRefreshLayout;
    private MyHorizontalScrollView title_horsv, content_horsv;
    private MyListView left_container_listview, right_container_listview;
    private ResultOVLeftAdapter ovLeftAdapter;
    private ResultOVRightAdapter ovRightAdapter;
    private View topOI;
    private View topOV;
    private LinearLayout noLayout;
    private Scr_OptionPresenter scr_optionPresenter;
    /**
     * Every volume row loaded so far (listAll1) and every open-interest row (listAll2); pages are
     * appended, and refresh swaps in new empty lists.
     */
    List<SrcOptionOVBean.DataBean.ItemsBean> listAll1 = new ArrayList<>();
    List<SrcOptionOIBean.DataBean.ItemsBean> listAll2 = new ArrayList<>();
    private Dialog loadingDialog;

    /**
     * Emits 1 after a code-200 answer that has data, and on every error path. The only observer
     * subscribed is the one from the latest refresh or load-more, which ends that gesture's
     * spinner.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    /** The observer of the last refresh or load-more gesture, disposed at the next one. */
    private Disposable subjectDisposable;
    /**
     * Set once in initData from the title; it decides which presenter request refresh and loadMore
     * send.
     */
    private boolean isVolumeMode;
    private ResultOILeftAdapter oiLeftAdapter;
    private ResultOIRightAdapter oiRightAdapter;

    /**
     * Message 0 shows the check-network toast and message 1 closes the loading dialog. The error
     * callbacks send both, and a successful answer sends only 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                CustomToast.showToast(getApplicationContext(), getString(R.string.checknet), CustomToast.WARNING);
            }else if (msg.what == 1) {
                LoadingDialogUtils.closeDialog(loadingDialog);
            }
        }
    };



    @Override
    protected Scr_OptionPresenter providePresenter() {
        // Also kept in a field so initData, refresh and loadMore can call the option requests
        // directly.
        scr_optionPresenter = new Scr_OptionPresenter();

        return scr_optionPresenter;
    }

    @Override
    protected void initView() {
        super.initView();

        title_horsv = findViewById(R.id.title_horsv);
        content_horsv = findViewById(R.id.content_horsv);
        left_container_listview = findViewById(R.id.left_container_listview);
        right_container_listview = findViewById(R.id.right_container_listview);
        topOI = findViewById(R.id.right_top_oi);
        topOV = findViewById(R.id.right_top_ov);
        noLayout = findViewById(R.id.no_layout);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Each horizontal scroll view is handed the other, pairing the column header with the
        // scrolling row area.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_scr_option_result;
    }

    @Override
    protected void initData() {
        super.initData();

        // The dialog is closed by message 1, which is sent on an answer with code 200 and on a
        // failure or any other code.
        loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "");

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras. The "toResult" map must hold an Integer under "page",
        // because refresh, loadMore and the error callbacks cast that entry to int.
        String title = (String) bundle.get("toResultTitle");
        Map<String, Object> hashMap = (Map<String, Object>) bundle.get("toResult");
        // The field refers to this map from now on, and every later page change is written into
        // it.
        this.hashMap = hashMap;
        if (hashMap != null) {
            if (title != null) {
                initTitle(title);
                // The mode depends on an exact match with these English titles; any other title
                // loads nothing and leaves isVolumeMode false.
                if (title.equals("Unusual Option Volume")) {
                    topOV.setVisibility(View.VISIBLE);
                    topOI.setVisibility(View.GONE);
                    scr_optionPresenter.OptionOVList(hashMap);
                    isVolumeMode = true;
                    // The row listeners are attached before any data arrives; they read the
                    // adapter's list only at tap time.
                    onOVClick();

                }else if (title.equals("Unusual Open Interest")) {
                    topOV.setVisibility(View.GONE);
                    topOI.setVisibility(View.VISIBLE);
                    scr_optionPresenter.OptionOIList(hashMap);
                    isVolumeMode = false;
                    onOIClick();
                }
            }
        }

        // With auto load-more on, reaching the list bottom triggers loadMore without a pull.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setOnLoadMoreListener(this::loadMore);
    }

    /**
     * Both lists open the row at the same position from ovLeftAdapter's list. Both OV adapters
     * hold listAll1, so the left and right columns of row i name the same stock.
     */
    private void onOVClick() {
        right_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ScrOptionResultActivity.this, StatActivity.class);
                // For example, a tap on position 2 sends the symbol and name of the third row in
                // listAll1.
                intent.putExtra("SYM", ovLeftAdapter.getList().get(i).getSym());
                intent.putExtra("NAME", ovLeftAdapter.getList().get(i).getName());
                startActivity(intent);
            }
        });

        left_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ScrOptionResultActivity.this, StatActivity.class);
                intent.putExtra("SYM", ovLeftAdapter.getList().get(i).getSym());
                intent.putExtra("NAME", ovLeftAdapter.getList().get(i).getName());
                startActivity(intent);
            }
        });

    }

    /**
     * Same as onOVClick, for the open-interest adapters and listAll2.
     */
    private void onOIClick() {
        right_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ScrOptionResultActivity.this, StatActivity.class);
                intent.putExtra("SYM", oiLeftAdapter.getList().get(i).getSym());
                intent.putExtra("NAME", oiLeftAdapter.getList().get(i).getName());
                startActivity(intent);
            }
        });

        left_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ScrOptionResultActivity.this, StatActivity.class);
                intent.putExtra("SYM", oiLeftAdapter.getList().get(i).getSym());
                intent.putExtra("NAME", oiLeftAdapter.getList().get(i).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onOptionOVSuccess(SrcOptionOVBean srcOptionOVBean) {
        // Fresh adapters are attached on every answer, including each load-more page and before
        // any check. setAdapter1 then gives them the whole of listAll1, which is how earlier pages
        // stay visible after a load-more.
        ovLeftAdapter = new ResultOVLeftAdapter(this);
        left_container_listview.setAdapter(ovLeftAdapter);
        ovRightAdapter = new ResultOVRightAdapter(this);
        right_container_listview.setAdapter(ovRightAdapter);
        if (srcOptionOVBean == null) {
            return;
        }
        // An answer that is not code 200 ends as a failed request does.
        if (srcOptionOVBean.getCode() != 200) {
            // The error callback then shows the toast, releases the spinner and dialog, and steps
            // the page back.
            onOptionOVError(new Exception("code " + srcOptionOVBean.getCode()));
            return;
        }
        SrcOptionOVBean.DataBean data = srcOptionOVBean.getData();
        if (data == null) {
            return;
        }
        if (srcOptionOVBean.getCode() == 200) {
            subject.onNext(1);
            handler.sendEmptyMessage(1);
            // A zero page size shows the empty-state view; a later non-empty page hides it.
            if (data.getPage_size() == 0) {
                noLayout.setVisibility(View.VISIBLE);
            }else {
                noLayout.setVisibility(View.GONE);
                setAdapter1(srcOptionOVBean);

            }
        }
    }

    @Override
    public void onOptionOVError(Throwable e) {
        // The network toast is shown for real failures and for non-200 answers routed here alike.
        handler.sendEmptyMessage(0);
        // Closes the dialog and completes a pending refresh or load-more, as a response does; a
        // failed load-more asks for the same page again next time.
        subject.onNext(1);
        handler.sendEmptyMessage(1);
        // For example, if page 3 fails, the page goes back to 2 and the next load-more asks for 3
        // again; page 1 is never lowered.
        if ((int) hashMap.get("page") > 1) {
            hashMap.put("page", (int) hashMap.get("page") - 1);
        }
    }

    /**
     * Quietly does nothing if the answer, its data or its item list is null, so listAll1 keeps
     * only earlier pages.
     */
    private void setAdapter1(SrcOptionOVBean srcOptionOVBean) {
        if (srcOptionOVBean == null) {
            return;
        }
        if (srcOptionOVBean.getData() == null) {
            return;
        }
        if (srcOptionOVBean.getData().getItems() == null) {
            return;
        }
        // Appends rather than replaces, so pages add up; refresh starts from new, empty lists.
        listAll1.addAll(srcOptionOVBean.getData().getItems());
        ovLeftAdapter.setList(listAll1);
        ovLeftAdapter.notifyDataSetChanged();
        ovRightAdapter.setList(listAll1);
        ovRightAdapter.notifyDataSetChanged();

        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
    }

    /**
     * Mirror of onOptionOVSuccess for open interest, using the OI adapters and listAll2.
     */
    @Override
    public void onOptionOISuccess(SrcOptionOIBean srcOptionOIBean) {
        oiLeftAdapter = new ResultOILeftAdapter(this);
        left_container_listview.setAdapter(oiLeftAdapter);
        oiRightAdapter = new ResultOIRightAdapter(this);
        right_container_listview.setAdapter(oiRightAdapter);
        if (srcOptionOIBean == null) {
            return;
        }
        // A non-200 answer is treated like a failed request here too.
        if (srcOptionOIBean.getCode() != 200) {
            onOptionOIError(new Exception("code " + srcOptionOIBean.getCode()));
            return;
        }
        SrcOptionOIBean.DataBean data = srcOptionOIBean.getData();
        if (data == null) {
            return;
        }
        if (srcOptionOIBean.getCode() == 200) {
            subject.onNext(1);
            handler.sendEmptyMessage(1);
            if (data.getPage_size() == 0) {
                noLayout.setVisibility(View.VISIBLE);
            }else {
                noLayout.setVisibility(View.GONE);
                setAdapter2(srcOptionOIBean);

            }
        }
    }



    /**
     * Appends the page's items to listAll2 and gives the whole list to both OI adapters, as
     * setAdapter1 does for volume.
     */
    private void setAdapter2(SrcOptionOIBean srcOptionOIBean) {

        if (srcOptionOIBean == null) {
            return;
        }
        if (srcOptionOIBean.getData() == null) {
            return;
        }
        if (srcOptionOIBean.getData().getItems() == null) {
            return;
        }
        listAll2.addAll(srcOptionOIBean.getData().getItems());
        oiLeftAdapter.setList(listAll2);
        oiLeftAdapter.notifyDataSetChanged();
        oiRightAdapter.setList(listAll2);
        oiRightAdapter.notifyDataSetChanged();

        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
    }

    @Override
    public void onOptionOIError(Throwable e) {
        handler.sendEmptyMessage(0);
        subject.onNext(1);
        handler.sendEmptyMessage(1);
        if ((int) hashMap.get("page") > 1) {
            hashMap.put("page", (int) hashMap.get("page") - 1);
        }
    }

    /**
     * After a two-second delay this moves the page forward by one (1 becomes 2, and so on), sends
     * the request for the current mode and then subscribes to subject.
     */
    private void loadMore(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            int nextPage = (int) hashMap.get("page") + 1;
            hashMap.put("page", nextPage);
            if (isVolumeMode) {
                scr_optionPresenter.OptionOVList(hashMap);
            }else {
                scr_optionPresenter.OptionOIList(hashMap);
            }
            // Subscribes a new observer on every call, after disposing the previous gesture's.
            if (subjectDisposable != null) {
                subjectDisposable.dispose();
            }
            // This observer ends the load-more spinner when subject emits 1; errors from the
            // subject are ignored.
            subject.subscribe(new CommonOberver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subjectDisposable = d;
                }

                @Override
                public void onNext(Integer integer) {
                    if (integer == 1) {
                        layout.finishLoadMore();

                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }, 2000);
    }

    private void refresh(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            // Refresh restarts from the first page, with new lists instead of the loaded pages.
            hashMap.put("page", 1);
            // New lists replace the old ones instead of being cleared. The adapters keep showing
            // the old rows until the first-page answer gives them the new list.
            listAll1 = new ArrayList<>();
            listAll2 = new ArrayList<>();
            if (isVolumeMode) {
                scr_optionPresenter.OptionOVList(hashMap);
            }else {
                scr_optionPresenter.OptionOIList(hashMap);
            }

            if (subjectDisposable != null) {
                subjectDisposable.dispose();
            }
            // Same as in loadMore, except that the emission ends the refresh spinner.
            subject.subscribe(new CommonOberver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    subjectDisposable = d;
                }

                @Override
                public void onNext(Integer integer) {
                    if (integer == 1) {
                        layout.finishRefresh();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the latest gesture's observer so a late answer does not finish a spinner on a
        // destroyed screen.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
        }
    }

    /**
     * Starts as an empty map but is replaced in initData by the map from the intent.
     */
    private Map<String, Object> hashMap = new HashMap<>();
    /**
     * Sets the title bar text, and the back icon closes the activity.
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
