/*
 * Shows one kind of stock signal, chosen by the type passed to newInstance: working, long-term or
 * closed. The list is read from FirebaseStoreManager's STOCK instance. getList triggers a fetch,
 * and on each emission it reads this type's list from the same manager, fills the adapter and
 * emits 1 or 2 on subject, which ends a pending pull-to-refresh. An empty result or an error shows
 * a tap-to-retry bar that reloads. A subscription to the app-wide premium signal subject rebinds
 * rows when that flag changes, and onDestroyView disposes both subscriptions.
 */
package com.pribevex.stockscanner.view.fragment.signal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.sp.RegisterManager;
import com.pribevex.stockscanner.utils.spruce.SpruceUtil;
import com.pribevex.stockscanner.utils.store.FirebaseStoreManager;
import com.pribevex.stockscanner.utils.store.SigCollectionType;
import com.pribevex.stockscanner.view.adapter.StockOpenRecAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class StockWorkingFragment extends BaseFragment {

    static final String TAG = StockWorkingFragment.class.getSimpleName();
    private StockOpenRecAdapter stockOpenRecAdapter;
    private RecyclerView workRec;
    public static final String ARG_TYPE = "type";
    /**
     * Set from the arguments in onAttach, before initData uses it. Without arguments it keeps the
     * int default 0.
     */
    private int mType;

    private TextView signalText;
    private Skeleton skeleton;
    private LinearLayout refresh_but;

    private RefreshLayout mRefreshLayout;
    /**
     * Carries load outcomes to a pending pull-to-refresh: 1 when the list is non-empty, 2 when it
     * is empty or the load fails.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    /** The pending refresh's subscription to subject; a new refresh disposes it. */
    private Disposable refreshDisposable;
    /** This view's subscription to the app-wide premium signal subject, disposed with the view. */
    private Disposable premiumDisposable;

    /**
     * Passes the type through the argument bundle, which the framework keeps when it recreates the
     * fragment, instead of through a constructor parameter.
     */
    public static StockWorkingFragment newInstance(int type) {
        StockWorkingFragment fragment = new StockWorkingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(ARG_TYPE);
        }
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_working;
    }

    @Override
    protected void initView() {
        super.initView();
        workRec = getView().findViewById(R.id.working_rec);
        signalText = getView().findViewById(R.id.num_work);
        refresh_but = getView().findViewById(R.id.layout_tap_refresh);
        mRefreshLayout = getView().findViewById(R.id.smart_refresh_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        Log.e("TAG", "mType: "+mType );
        // Any type other than WORKING or LONG_TERM gets the closed label, matching the final else
        // in getWorkingBeans.
        if (mType==WorkingBean.WORKING){
            signalText.setText("Working Signal");
        }else if (mType==WorkingBean.LONG_TERM){
            signalText.setText("Long-Term Signal");
        }else {
            signalText.setText("Closed Signal");
        }
        stockOpenRecAdapter = new StockOpenRecAdapter(getContext());
        workRec.setAdapter(stockOpenRecAdapter);
        workRec.addItemDecoration(
                new RecyclerViewDecoration(20,0,20,20));
        // The ten placeholder rows stay until the first getList result or error calls
        // showOriginal.
        skeleton = SkeletonLayoutUtils.applySkeleton(workRec,R.layout.stock_open_rec_item,10);
        skeleton.showSkeleton();
        // Every layout pass hands this type's list to initSpruce.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                initSpruce();
            }
        };
        workRec.setLayoutManager(layoutManager);

        getList();
        // distinct drops any value already seen on this subscription, so at most two Booleans,
        // true and false, ever reach onNext. Each one rebinds every row.
        RegisterManager.getRegInstance().getPremiumSignalPublishSubject().distinct().subscribe(new CommonOberver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                premiumDisposable = d;
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                stockOpenRecAdapter.notifyDataSetChanged();
                Logger.t(TAG).d("Get Signal Subject:" + aBoolean);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger.t(TAG).d("Error getting signal subject: ", e);
            }
        });


        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(refreshLayout);
        });
    }

    private void refresh(RefreshLayout layout) {
        // Same delayed reload as the notifications page: the load starts before the subscriber is
        // added, and each refresh replaces the previous refresh's subscriber.
        layout.getLayout().postDelayed(() -> {
            getList();
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
            }
            subject.subscribe(new CommonOberver<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Kept so that the next refresh and onDestroyView can dispose this subscriber.
                    refreshDisposable = d;
                }

                @Override
                public void onNext(@NonNull Integer integer) {
                    // Both outcomes, 1 and 2, end the refresh the same way.
                    layout.finishRefresh();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.t(TAG).e("onError116: " + e);
                }
            });
        }, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the visible rows each time the fragment starts again. This relies on initData
        // having created the adapter before the first onStart.
        stockOpenRecAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        // Disposing here stops the premium and refresh subscribers from touching this view's
        // adapter and refresh layout once the view is gone. The subject field itself belongs to
        // the fragment and outlives the view.
        super.onDestroyView();
        if (premiumDisposable != null) {
            premiumDisposable.dispose();
        }
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    private void getList() {
        // The emitted object is ignored. After each emission the rows come from the per-type lists
        // of getInstance(STOCK), which getWorkingBeans calls again.
        FirebaseStoreManager manager = FirebaseStoreManager.getInstance(SigCollectionType.STOCK);
        manager.getList().subscribe(new CommonOberver<Object>() {
            @Override
            public void onNext(@NonNull Object o) {
                skeleton.showOriginal();
                List<WorkingBean> data = getWorkingBeans();
                // An empty list is handled like a failure: the retry bar appears and a pending
                // refresh receives 2.
                if (data.size() == 0) {
                    refresh_but.setVisibility(View.VISIBLE);
                    // setOnClickListener replaces any earlier listener, so repeated empty loads
                    // leave a single action. A tap rebuilds the skeleton into the field, so the
                    // next showOriginal hides the new one.
                    refresh_but.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refresh_but.setVisibility(View.GONE);
                            skeleton = SkeletonLayoutUtils.applySkeleton(workRec, R.layout.stock_open_rec_item, 10);
                            skeleton.showSkeleton();
                            getList();
                        }
                    });
                    subject.onNext(2);
                } else {
                    refresh_but.setVisibility(View.GONE);
                    // Signals 1 before the adapter gets the rows, so the refresh spinner stops
                    // just ahead of the list update.
                    subject.onNext(1);
                }

                // Set even when the list is empty, so the list clears instead of keeping rows from
                // an earlier load.
                stockOpenRecAdapter.setData(data);

                stockOpenRecAdapter.setC(mType);
                stockOpenRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed load ends like an empty one: the retry bar and a finished refresh.
                Logger.t(TAG).e("Error getting documents: %s", e);
                skeleton.showOriginal();
                refresh_but.setVisibility(View.VISIBLE);
                refresh_but.setOnClickListener(v -> {
                    refresh_but.setVisibility(View.GONE);
                    skeleton = SkeletonLayoutUtils.applySkeleton(workRec, R.layout.stock_open_rec_item, 10);
                    skeleton.showSkeleton();
                    getList();
                });
                subject.onNext(2);
            }
        });
    }

    /**
     * Picks the list for mType: WORKING reads getWorkList, LONG_TERM reads getTermList, and any
     * other value reads getCloseList. For example, a page made with newInstance(WorkingBean.CLOSE)
     * falls to the last branch.
     */
    private List<WorkingBean> getWorkingBeans() {
        List<WorkingBean> data;
        if (mType == WorkingBean.WORKING) {
            data = FirebaseStoreManager.getInstance(SigCollectionType.STOCK).getWorkList();
        } else if (mType==WorkingBean.LONG_TERM) {
            data = FirebaseStoreManager.getInstance(SigCollectionType.STOCK).getTermList();
        } else {
            data =FirebaseStoreManager.getInstance(SigCollectionType.STOCK).getCloseList();
        }
        return data;
    }

    private void initSpruce() {
        // Uses the same per-type list that getList gives the adapter, not the adapter's own data.
        List<WorkingBean> dataBeans = getWorkingBeans();
        SpruceUtil.initSpruce(workRec, dataBeans);
    }
}
