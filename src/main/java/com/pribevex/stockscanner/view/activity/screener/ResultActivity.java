/*
 * Shows the stocks matching a screener query as a two-pane table (fixed left column, horizontally
 * scrolled right columns) and loads it page by page through FilterListPresenter. initData picks
 * one request branch from the intent extras or the static CreateNameAdapter.selectData, fills
 * paramMap, and calls either filterList or premiumList. The success callbacks append each page to
 * moreList1 or moreList2, and the error callbacks roll the page counter back. The counters r and
 * pre_r hold the current page and also select the mode: r nonzero with pre_r zero means the filter
 * list, anything else the premium list. Refresh, load-more and the sort headers reuse paramMap,
 * changing only "r" or "o", and close their spinners through the shared PublishSubject.
 */
package com.pribevex.stockscanner.view.activity.screener;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.contract.FilterListContract;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.presenter.FilterListPresenter;
import com.pribevex.stockscanner.utils.DialogDelayUtil;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.dialog.ClickSceneTag;
import com.pribevex.stockscanner.utils.dialog.LoadingDialogUtils;
import com.pribevex.stockscanner.utils.dialog.PremiumDialog;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.adapter.CreateNameAdapter;
import com.pribevex.stockscanner.view.adapter.PremiumLeftAdapter;
import com.pribevex.stockscanner.view.adapter.PremiumRightAdapter;
import com.pribevex.stockscanner.view.adapter.ResultLeftAdapter;
import com.pribevex.stockscanner.view.adapter.ResultRightAdapter;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.pribevex.stockscanner.view.customize.MyHorizontalScrollView;
import com.pribevex.stockscanner.view.customize.MyListView;
import com.pribevex.stockscanner.view.customize.MySortArrowView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultActivity extends BaseActivity<FilterListPresenter> implements FilterListContract.IView, View.OnClickListener {

    /**
     * The header scroll view and the content scroll view are given to each other in initView,
     * pairing the column titles with the data columns.
     */
    private MyHorizontalScrollView title_horsv;
    private MyListView left_container_listview;
    private MyHorizontalScrollView content_horsv;
    private MyListView right_container_listview;
    /**
     * Set only by onFilterListSuccess; item clicks in filter mode read the left adapter's list for
     * both panes.
     */
    private ResultLeftAdapter leftAdapter;
    private ResultRightAdapter rightAdapter;
    /**
     * Set only by onPremiumListSuccess; used for item clicks in premium mode.
     */
    private PremiumLeftAdapter leftAdapter2;
    private PremiumRightAdapter rightAdapter2;

    private ImageView backImg;

    private LinearLayout noLayout;
    private Dialog mDialog;
    /**
     * Total page count from the last filter response, or 0 when the response had no data; loadMore
     * stops requesting once r reaches it.
     */
    private int pages;
    /**
     * Total page count from the last premium response, or 0 without data; the bound for pre_r in
     * loadMore.
     */
    private int pages1;
    /**
     * Accumulates every filter page loaded so far and is handed to both adapters; refresh and sort
     * replace it with a new empty list so the next response starts over.
     */
    private List<FilterListBean.DataBean.StockResultsBean> moreList1 = new ArrayList<>();
    private List<PremiumListBean.DataBean.StockResultsBean> moreList2 = new ArrayList<>();
    private MySortArrowView priceSort;
    private MySortArrowView changeSort;
    private MySortArrowView peSort;
    private MySortArrowView marketCapSort;
    private MySortArrowView volumeSort;
    /**
     * Built only from selected criteria of type "f", each followed by a comma, so params "a" then
     * "b" give "a,b,".
     */
    private String paramValue = "";
    /**
     * Kept for the life of the screen and sent with every request, so later requests only
     * overwrite "r" (page) or "o" (order) and keep the filter and signal entries.
     */
    private Map<String,String> paramMap = new HashMap<>();
    /**
     * Current page of the filter list; staying 0 means the screen never entered filter mode.
     */
    private int r = 0;
    /**
     * Current page of the premium list; set only by the param branch of initData and by premium
     * refresh, load-more and sort.
     */
    private int pre_r = 0;
    /**
     * Response code of the last filter response; 200 is the only code treated as success.
     */
    private int code;
    /**
     * Emits 1 when a page loads and 2 when a request fails. Refresh and load-more subscribe to it
     * to close their spinners; each gesture disposes its previous subscriber, and onDestroy both.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    private Disposable refreshDisposable;
    private Disposable loadMoreDisposable;

    private FilterListPresenter filterListPresenter;

    private RefreshLayout mRefreshLayout;


    /**
     * Runs after every response, success or failure, through the handler below.
     */
    private void clickDialog() {
        DialogDelayUtil.dialogDelay(this);
        PremiumDialog.showDialog(this, PremiumMemberPurchaseType.SCREENER, ClickSceneTag.RESULT);
    }


    /**
     * The presenter is also kept in filterListPresenter so initData, refresh, loadMore and onClick
     * can call it directly.
     */
    @Override
    protected FilterListPresenter providePresenter() {
        filterListPresenter = new FilterListPresenter();
        return filterListPresenter;
    }

    @Override
    protected void initView() {
        super.initView();
        title_horsv = findViewById(R.id.title_horsv);
        backImg = findViewById(R.id.title_bar).findViewById(R.id.title_back);
        left_container_listview = findViewById(R.id.left_container_listview);
        content_horsv = findViewById(R.id.content_horsv);
        right_container_listview = findViewById(R.id.right_container_listview);
        noLayout = findViewById(R.id.no_layout);
        mRefreshLayout = findViewById(R.id.smart_refresh_layout);
        // Each scroll view receives the other, which links the header row to the content rows.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);
        priceSort = findViewById(R.id.sort_price);
        changeSort = findViewById(R.id.sort_change);
        volumeSort = findViewById(R.id.sort_volume);
        peSort = findViewById(R.id.sort_pe);
        marketCapSort = findViewById(R.id.sort_marketcap);
        // All five sort headers go to this activity's onClick, which tells them apart by view id.
        priceSort.setOnClickListener(this::onClick);
        changeSort.setOnClickListener(this::onClick);
        volumeSort.setOnClickListener(this::onClick);
        peSort.setOnClickListener(this::onClick);
        marketCapSort.setOnClickListener(this::onClick);
    }

    @Override
    protected void initData() {
        super.initData();

        // This loading dialog is closed by the handler when the first response or failure arrives.
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "");
        Intent intent = getIntent();
        String sector = intent.getStringExtra("parms");
        String premium_title  = intent.getStringExtra("title");
        String common_title  = intent.getStringExtra("common_title");
        String order = intent.getStringExtra("order");
        String from = intent.getStringExtra("type");
        int r_value = intent.getIntExtra("r",0);
        String param = intent.getStringExtra("param");
        String filter = intent.getStringExtra("filter");
        String signal = intent.getStringExtra("signal");
        String catagory_save = intent.getStringExtra("name");
        boolean showPrefix = intent.getBooleanExtra("useSubTitle", true);

        // Sets a title when one is given; a later branch can still replace it.
        if (common_title != null){
            initTitle(common_title);
        }
        // The order is put before the branch choice so the first request of every branch carries
        // it.
        if (order != null) {
            paramMap.put("o", order);
        }

        // The branches are tried in order: type "common", then a premium title, then a non-empty
        // "name" (a saved screen), then the fallbacks. Only the first match runs, and each one
        // except the "param" case enters filter mode by raising r to 1.
        if (from != null && from.equals("common")) {
            if (filter != null) {
                paramMap.put("f", filter);
            }
            if (signal != null) {
                paramMap.put("s", signal);
            }
            r++;
            paramMap.put("r", "" + r);
            filterListPresenter.filterList(paramMap);

        }else if (premium_title != null){
            initTitle(premium_title);
            r++;
            paramMap.put("s", sector);
            paramMap.put("r", "" + r);
            filterListPresenter.filterList(paramMap);
        } else if (!TextUtils.isEmpty(catagory_save)) {
            String name = intent.getStringExtra("name");
            String filterSave = intent.getStringExtra("f");
            String signalSave = intent.getStringExtra("s");

            Log.e("TAG", "save: "+signalSave+","+filterSave);
            initTitle(name);

            paramMap.put("s", signalSave);
            paramMap.put("f", filterSave);

            r++;
            paramMap.put("r",""+r);
            filterListPresenter.filterList(paramMap);
        } else {
            // With no selected criteria, no "param" and no "r" extra, the request comes from a
            // sub-category entry.
            if (CreateNameAdapter.selectData.size()==0 && param == null && r_value == 0) {
                String subTitle = getIntent().getStringExtra("subtitle");
                String typeParams = getIntent().getStringExtra("typeParams");
                // A typeParams of "s" puts subParms under "s". A null or "f" typeParams puts it
                // under "f". Any other value adds neither key.
                if (typeParams != null && !typeParams.equals("f")) {
                    if (typeParams != null && typeParams.equals("s")) {
                        String params = getIntent().getStringExtra("subParms");
                        paramMap.put("s",params);
                    }
                } else {
                    String params = getIntent().getStringExtra("subParms");
                    paramMap.put("f",params);
                }
                // The prefix is used only when useSubTitle is true (the default) and
                // SubCategoryActivity has stored a name; for example "A" and subtitle "B" give "A
                // B".
                initTitle((showPrefix && SubCategoryActivity.subTitle != null ? SubCategoryActivity.subTitle + " " : "") + subTitle);
                // The request is sent before "r" is put, so it carries whatever paramMap held at
                // that point. r becomes 1 only afterwards, which still puts later refresh and
                // load-more calls in filter mode.
                filterListPresenter.filterList(paramMap);
                r++;
                paramMap.put("r", "" + r);
            } else if (CreateNameAdapter.selectData.size() != 0) {
                initTitle("Result");
                Log.e("TAG", "save number: "+CreateNameAdapter.selectData.size());
                for (int i = 0; i < CreateNameAdapter.selectData.size(); i++) {
                    if (CreateNameAdapter.selectData.get(i).getTypeParams().equals("f")) {
                        paramValue += CreateNameAdapter.selectData.get(i).getParams() + ",";
                        Log.e("TAG", "map: "+paramValue);
                        paramMap.put("f", paramValue);
                    } else {
                        paramMap.put(CreateNameAdapter.selectData.get(i).getTypeParams(), CreateNameAdapter.selectData.get(i).getParams());
                    }
                }
                r++;
                paramMap.put("r", "" + r);
                filterListPresenter.filterList(paramMap);

            } else if(r_value != 0) {
                initTitle("All");
                // The starting page comes from the intent.
                if (r == 0){
                    r = r_value;
                }
                paramMap.put("r", "" + r);
                filterListPresenter.filterList(paramMap);
            } else if (param != null) {
                initTitle("Result");
                pre_r++;
                paramMap.put("f",param);
                paramMap.put("r", "" + pre_r);
                filterListPresenter.premiumList(paramMap);


            }
        }

        // The listeners are registered after the first request is already on its way.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(refreshLayout);
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMore(refreshLayout);
        });

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytic.onEvent("resultpage_show");

        // Re-attached on each resume to the back view that initTitle last fetched; the back tap
        // also logs an event.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytic.onEvent("resultpage_back");
                finish();
            }
        });

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The mode check picks the adapter whose list filled the rows; position indexes that
        // accumulated list.
        left_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (r != 0 && pre_r == 0) {
                    Intent intent = new Intent(ResultActivity.this, StatActivity.class);
                    intent.putExtra("SYM", leftAdapter.getList().get(position).getSymbol());
                    intent.putExtra("NAME", leftAdapter.getList().get(position).getCompany());
                    startActivity(intent);
                } else {//premium 页面
                    Intent intent = new Intent(ResultActivity.this, StatActivity.class);
                    intent.putExtra("SYM", leftAdapter2.getList().get(position).getSymbol());
                    intent.putExtra("NAME", leftAdapter2.getList().get(position).getCompany());
                    startActivity(intent);
                }
            }
        });
        right_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The right pane also reads the left adapter's list. Both adapters were given the
                // same accumulated list, so a row in either pane opens the same stock.
                if (r != 0 && pre_r == 0) {//Common页面
                    Intent intent = new Intent(ResultActivity.this, StatActivity.class);
                    intent.putExtra("SYM", leftAdapter.getList().get(position).getSymbol());
                    intent.putExtra("NAME", leftAdapter.getList().get(position).getCompany());
                    startActivity(intent);
                } else {//premium 页面
                    Intent intent = new Intent(ResultActivity.this, StatActivity.class);
                    intent.putExtra("SYM", leftAdapter2.getList().get(position).getSymbol());
                    intent.putExtra("NAME", leftAdapter2.getList().get(position).getCompany());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onFilterListSuccess(FilterListBean filterListBean) {
        leftAdapter = new ResultLeftAdapter(this);
        left_container_listview.setAdapter(leftAdapter);

        rightAdapter = new ResultRightAdapter(this);
        right_container_listview.setAdapter(rightAdapter);

        // Without data, pages is 0, so a 200 response with no data shows the empty layout.
        if (filterListBean.getData() != null) {
            pages = filterListBean.getData().getPages();
        }else {
            pages = 0;
        }
        code = filterListBean.getCode();
        Log.e("TAG", "filterResult:"+filterListBean.getCode());

        // Any code other than 200 is handled as a failed request.
        if (code == 200) {
            // Emitting 1 tells the subscribed refresh or load-more spinner to finish as a success;
            // message 1 closes the loading dialog.
            subject.onNext(1);
            handler.sendEmptyMessage(1);
            // A page count of 0 shows the empty layout instead of appending rows.
            if (pages == 0) {
                noLayout.setVisibility(View.VISIBLE);
            } else {
                noLayout.setVisibility(View.GONE);
                setAdapter1(filterListBean);
            }
        } else {
            // Any non-200 code goes through the error path, so the page rollback, the failed
            // spinner and the warning toast behave as they do for a network failure.
            onFilterListError(new Exception("Server Exception"));
        }
    }

    @Override
    public void onFilterListError(Throwable throwable) {
        // a failed load-more asks for the same page again next time
        if (r > 1) {
            // Stopping at 1 keeps r nonzero, so a failed first page keeps filter mode. For
            // example, a failed request for page 3 drops r to 2, and the next load-more asks for
            // page 3 again.
            r--;
        }
        // Emitting 2 makes finishRefresh or finishLoadMore report failure; message 0 closes the
        // dialog and shows a warning toast.
        subject.onNext(2);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onPremiumListSuccess(PremiumListBean premiumListBean) {
        leftAdapter2 = new PremiumLeftAdapter(this);
        left_container_listview.setAdapter(leftAdapter2);

        rightAdapter2 = new PremiumRightAdapter(this);
        right_container_listview.setAdapter(rightAdapter2);

        Log.e("TAG", "onPremiumListSuccess: "+premiumListBean.getCode());
        // Missing data sets pages1 to 0, which shows the empty layout and makes load-more report
        // no more data.
        if (premiumListBean.getData() != null){
            pages1 = premiumListBean.getData().getPages();
        }else {
            pages1 = 0;
        }
        if (premiumListBean.getCode() == 200) {
            subject.onNext(1);
            handler.sendEmptyMessage(1);
            if (pages1 == 0) {
                noLayout.setVisibility(View.VISIBLE);
            } else {
                noLayout.setVisibility(View.GONE);
                setAdapter2(premiumListBean);
            }
        } else {
            onPremiumListError(new Exception("Server Exception"));
        }
    }

    @Override
    public void onPremiumListError(Throwable throwable) {
        // Like r above, pre_r never drops below 1, so a failed premium page keeps premium mode and
        // the next load-more retries the same page.
        if (pre_r > 1) {
            pre_r--;
        }
        subject.onNext(2);
        handler.sendEmptyMessage(0);
    }

    /**
     * Appends the new page's results to moreList1, gives that same list to both adapters so the
     * rows line up, then passes both list views to UtilTools after every page.
     */
    private void setAdapter1(FilterListBean filterListBean){
        moreList1.addAll(filterListBean.getData().getStockResults());
        leftAdapter.setList(moreList1);
        leftAdapter.notifyDataSetChanged();

        rightAdapter.setList(moreList1);
        rightAdapter.notifyDataSetChanged();
        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
    }

    /**
     * The premium counterpart of setAdapter1, appending to moreList2.
     */
    private void setAdapter2(PremiumListBean premiumListBean){
        moreList2.addAll(premiumListBean.getData().getStockResults());
        leftAdapter2.setList(moreList2);
        leftAdapter2.notifyDataSetChanged();

        rightAdapter2.setList(moreList2);
        rightAdapter2.notifyDataSetChanged();
        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
    }

    /**
     * Also re-reads backImg from the same title bar, which onResume then uses for the back
     * listener.
     */
    private void initTitle(String titleText) {
        View rootView = findViewById(R.id.title_bar);
        TextView title = rootView.findViewById(R.id.title_bar_name);
        title.setText(titleText);
        backImg = rootView.findViewById(R.id.title_back);
    }

    /**
     * Message 0 (failure) closes the current loading dialog, shows the network warning, and opens
     * the premium dialog. Message 1 (success) closes the dialog and opens the premium dialog. The
     * handler is created without a Looper, so it is bound to the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                LoadingDialogUtils.closeDialog(mDialog);
                CustomToast.showToast(getApplicationContext(), getString(R.string.checknet), CustomToast.WARNING);
                clickDialog();
            } else if (msg.what == 1) {
                LoadingDialogUtils.closeDialog(mDialog);
                clickDialog();
            }
        }
    };

    /**
     * After a 2000 ms delay, resets the current mode to page 1 with an empty list and requests
     * again. It then replaces the previous refresh subscriber, whose next emission (1 or 2) ends
     * the refresh as success or failure.
     */
    private void refresh(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            // The same mode test used everywhere: r nonzero with pre_r zero means the filter list,
            // otherwise premium.
            if (r != 0 && pre_r == 0) {
                r = 1;
                // reload from the first page instead of appending to the old results
                moreList1 = new ArrayList<>();
                paramMap.put("r", "" + r);
                filterListPresenter.filterList(paramMap);
            } else {
                pre_r = 1;
                moreList2 = new ArrayList<>();
                paramMap.put("r", "" + pre_r);
                filterListPresenter.premiumList(paramMap);
            }
            // Disposing the earlier subscriber keeps a single refresh listener on the subject.
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
            }
            subject.subscribe(new CommonOberver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    refreshDisposable = d;
                }

                @Override
                public void onNext(Integer integer) {
                    layout.finishRefresh(integer == 1);
                }

                @Override
                public void onError(Throwable e) {

                }
            });


        }, 2000);
    }

    /**
     * Subscribes to the subject at once and sends the request after 2000 ms. When neither mode
     * condition holds, nothing is requested and the footer stays open until the subject next
     * emits.
     */
    private void loadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(() -> {
            if (r != 0 && pre_r == 0) {
                // pages is the total page count from the last response. For example, with pages =
                // 3 and r = 3, no further request is made and the footer shows no more data.
                if (r < pages) {
                    r++;
                    paramMap.put("r", "" + r);
                    filterListPresenter.filterList(paramMap);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else if (r == 0 && pre_r != 0) {
                // For example, with pre_r = 2 and pages1 = 2 the footer reports no more data; with
                // pages1 = 5, page 3 is requested.
                if (pre_r < pages1) {
                    pre_r++;
                    paramMap.put("r", "" + pre_r);
                    filterListPresenter.premiumList(paramMap);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }, 2000);
        // Only the latest load-more subscriber stays on the subject.
        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
        }
        subject.subscribe(new CommonOberver<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadMoreDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                refreshLayout.finishLoadMore(integer == 1);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // A sort tap clears both accumulated lists and starts again from the first page with the
        // new "o" order.
        Map<String,String> map = new HashMap<>();
        // The analytics event carries "rank" and the tapped column's type.
        map.put("rank", "rank");
        moreList1 = new ArrayList<>();
        moreList2 = new ArrayList<>();
        switch (v.getId()){
            case R.id.sort_price:
                // The other four headers are reset before the tapped header's status is read into
                // "o".
                resetAllSortExcpet(priceSort);
                paramMap.put("o", priceSort.getSortStatus());
                map.put("type", "price");
                break;
            case R.id.sort_change:
                resetAllSortExcpet(changeSort);
                paramMap.put("o", changeSort.getSortStatus());
                map.put("type", "change");
                break;
            case R.id.sort_volume:
                resetAllSortExcpet(volumeSort);
                paramMap.put("o", volumeSort.getSortStatus());
                map.put("type", "volume");
                break;
            case R.id.sort_pe:
                resetAllSortExcpet(peSort);
                paramMap.put("o", peSort.getSortStatus());
                map.put("type", "pe");
                break;
            case R.id.sort_marketcap:
                resetAllSortExcpet(marketCapSort);
                paramMap.put("o", marketCapSort.getSortStatus());
                map.put("type", "marketcap");
                break;

        }
        Analytic.onEvent("click_viewresult",map);
        // The sort restarts the current mode from page 1; the lists cleared above make the
        // response replace the old rows.
        if (r != 0 && pre_r == 0) {
            r = 1;
            paramMap.put("r", "" + r);
            filterListPresenter.filterList(paramMap);
        } else {
            pre_r = 1;
            paramMap.put("r", "" + pre_r);
            filterListPresenter.premiumList(paramMap);
        }
        // A new loading dialog replaces mDialog on each tap; the handler closes whichever dialog
        // mDialog holds when the response arrives.
        mDialog = LoadingDialogUtils.createLoadingDialog(this, "");
    }

    /**
     * Resets every sort header except the one passed, so the tapped header keeps its status and
     * the other four start fresh on their next tap.
     */
    private void resetAllSortExcpet(MySortArrowView sort) {
        if (sort != changeSort) {
            changeSort.reset();
        }
        if (sort != volumeSort) {
            volumeSort.reset();
        }
        if (sort != priceSort) {
            priceSort.reset();
        }
        if (sort != peSort) {
            peSort.reset();
        }
        if (sort != marketCapSort) {
            marketCapSort.reset();
        }
    }
}
