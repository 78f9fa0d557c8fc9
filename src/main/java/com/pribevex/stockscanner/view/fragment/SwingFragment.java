/*
 * Shows one category of crypto signals, chosen by the "type" argument, with a skeleton placeholder
 * until data arrives. getList asks FirebaseStoreManager for the CRYPTO collection. On a result it
 * picks the working, long-term or closed list by mType and fills the adapter, or shows a
 * tap-to-refresh button when the list is empty. Each result also emits on a PublishSubject, and a
 * pending pull-to-refresh waits on it to stop its spinner. The layout manager hands the current
 * list to SpruceUtil after every layout pass.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.spruce.SpruceUtil;
import com.pribevex.stockscanner.utils.store.FirebaseStoreManager;
import com.pribevex.stockscanner.utils.store.SigCollectionType;
import com.pribevex.stockscanner.view.adapter.SignalRecAdapter2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * * The preferred way to get a new instance of this fragment is to call
 * * {@link #newInstance(int type)} method.
 * <p>
 * Fragment项目中的Fragment界面
 *
 */
public class SwingFragment extends BaseFragment {
    static final String TAG = "SwingFragment";
    private LinearLayout refresh_but;
    private RecyclerView swingRec;
    private SignalRecAdapter2 homeSwingRecAdapter;
    private Skeleton skeleton;
    /**
     * Emits 1 after a fetch gave a non-empty list and 2 after an empty one. The refresh observer
     * finishes on either value.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    /** The observer of the last pull-to-refresh, disposed at the next one and with the view. */
    private Disposable refreshDisposable;
    private RefreshLayout mRefreshLayout;


    public static final String ARG_TYPE = "type";


    /**
     * Read from the arguments in onAttach. It stays 0 when no arguments were set.
     */
    private int mType;

    /**
     * Android recreates fragments through this no-argument constructor, so the type must travel in
     * the arguments bundle.
     */
    public SwingFragment() {
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_swing;
    }

    @Override
    protected void initView() {
        super.initView();
        swingRec = getView().findViewById(R.id.swing_rec);
        refresh_but = getView().findViewById(R.id.layout_tap_refresh);
        mRefreshLayout = getView().findViewById(R.id.smart_refresh_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        homeSwingRecAdapter = new SignalRecAdapter2(getContext());
        swingRec.setAdapter(homeSwingRecAdapter);

        // Sets the adapter's purchase type to the CRYPTO_SIGNAL value.
        homeSwingRecAdapter.setPurchaseType(PremiumMemberPurchaseType.CRYPTO_SIGNAL);

        // Sets a spacing of 20 on each of the four sides through RecyclerViewDecoration.
        swingRec.addItemDecoration(new RecyclerViewDecoration(20, 20, 20, 20));
        // Shows 10 placeholder rows of option_open_rec_item2 over the list until getList's first
        // result calls showOriginal.
        skeleton = SkeletonLayoutUtils.applySkeleton(swingRec, R.layout.option_open_rec_item2, 10);
        skeleton.showSkeleton();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Runs after each layout pass, so SpruceUtil always gets the list for the current
                // type.
                initSpruce();
            }
        };

        swingRec.setLayoutManager(linearLayoutManager);
        getList();
        //刷新
        mRefreshLayout.setOnRefreshListener(layout -> {
            refresh(layout);
        });


    }

    /**
     * Waits 2000 ms before fetching. It then subscribes to the subject, which only sends later
     * emissions, so the spinner stops at the next fetch result. Each refresh replaces the
     * previous refresh's subscriber.
     */
    private void refresh(RefreshLayout layout) {
        layout.getLayout().postDelayed(() -> {
            getList();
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
                    layout.finishRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.t(TAG).e("onError116: " + e);

                }
            });
        }, 2000);
    }


    @Override
    public void onDestroyView() {
        // Disposing here stops a pending refresh subscriber from getting emissions once the view
        // is gone.
        super.onDestroyView();
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the current rows each time the fragment starts, without fetching again.
        homeSwingRecAdapter.notifyDataSetChanged();
    }

    /**
     * @param type Parameter 1: work is 1, Parameter 2: term is 2, Parameter 3: close is 3
     * @return A new instance of fragment SwingFragment.
     */
    public static SwingFragment newInstance(int type) {
        SwingFragment fragment = new SwingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        // The bundle is kept across recreation and read back in onAttach.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(ARG_TYPE);
        }
    }

    private void getList() {
        FirebaseStoreManager.getInstance(SigCollectionType.CRYPTO).getList()
                .subscribe(new CommonOberver<Object>() {
                    @Override
                    public void onNext(Object t) {
                        //获取到数据，隐藏骨架屏
                        skeleton.showOriginal();
                        // Read after the fetch emits, so the list comes from the manager's state
                        // at that moment.
                        List<WorkingBean> list = getWorkingBeans();
                        if (list.size() == 0) {
                            //没有refresh
                            refresh_but.setVisibility(View.VISIBLE);
                            refresh_but.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh_but.setVisibility(View.GONE);
                                    // The retry uses a skeleton of 5 home_vp_item rows, not the 10
                                    // rows set up in initData, and then fetches again.
                                    skeleton = SkeletonLayoutUtils.applySkeleton(swingRec, R.layout.home_vp_item, 5);
                                    skeleton.showSkeleton();
                                    getList();
                                }
                            });
                            subject.onNext(2);
                        } else {
                            refresh_but.setVisibility(View.GONE);
                            subject.onNext(1);
                        }

                        homeSwingRecAdapter.setData(list);
                        // The type is passed with every data set, so the adapter always knows
                        // which category it shows.
                        homeSwingRecAdapter.setType(mType);
                        homeSwingRecAdapter.notifyDataSetChanged();

                    }


                    @Override
                    public void onError(Throwable e) {
                        Logger.t(TAG).e("Error getting documents: ", e);
                        // A failed fetch ends like one that answered: the skeleton gives way to
                        // the last lists fetched, or to the tap-to-refresh button, and a waiting
                        // refresh ends.
                        onNext(e);
                    }
                });
    }

    private List<WorkingBean> getWorkingBeans() {
        List<WorkingBean> list;
        // Any mType other than WORKING or LONG_TERM, including the 0 left when there were no
        // arguments, gets the closed list.
        if (mType == WorkingBean.WORKING) {
            list = FirebaseStoreManager.getInstance(SigCollectionType.CRYPTO).getWorkList();

        } else if (mType == WorkingBean.LONG_TERM) {
            list = FirebaseStoreManager.getInstance(SigCollectionType.CRYPTO).getTermList();
        } else {
            list = FirebaseStoreManager.getInstance(SigCollectionType.CRYPTO).getCloseList();

        }
        return list;
    }

    private void initSpruce() {
        List<WorkingBean> list = getWorkingBeans();
        SpruceUtil.initSpruce(swingRec, list);
    }
}
