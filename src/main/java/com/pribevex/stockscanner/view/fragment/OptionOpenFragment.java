/*
 * Shows one list of option signals, either open or closed, chosen by the type passed through
 * newInstance and read back in onAttach. initView finds the views, and initData sets the label,
 * adapter, skeleton and layout manager, then starts the first load and registers pull-to-refresh.
 * getList subscribes to the OPTION FirebaseStoreManager's load. On each result it takes the work
 * or close list through getWorkingBeans and hides the skeleton, shows a tap-to-retry bar when the
 * list is empty or the load failed, and pushes a code into subject so that a pending
 * pull-to-refresh can stop. The layout manager reruns the Spruce setup after every layout pass.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.pribevex.stockscanner.utils.member.PremiumMemberClient;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.spruce.SpruceUtil;
import com.pribevex.stockscanner.utils.store.FirebaseStoreManager;
import com.pribevex.stockscanner.utils.store.SigCollectionType;
import com.pribevex.stockscanner.view.adapter.SignalRecAdapter2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class OptionOpenFragment extends BaseFragment {
    private RecyclerView openRec;
    private SignalRecAdapter2 openRecAdapter;
    private Skeleton skeleton;
    private LinearLayout refresh_but;
    /**
     * Emits 2 when a load returns an empty list or fails and 1 otherwise; refresh subscribes to it
     * so the pull-to-refresh spinner stops after the next load.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    /** The pending refresh's subscription to subject; a new refresh disposes it. */
    private Disposable refreshDisposable;
    static final String TAG = "OptionOpenFragment";


    /**
     * Read from the "type" argument in onAttach; if there are no arguments it keeps the int
     * default. Only WORKING and OPTION_CLOSE pick a label and a list; any other value sets no
     * label and makes getWorkingBeans return null.
     */
    private int mType;
    private TextView optionText;
    private RefreshLayout mRefreshLayout;

    /**
     * Argument key for the type, also read by OptionSignalFragment's pager adapter to rebuild
     * pages of the same type.
     */
    public static final String OPTION_TYPE = "type";

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_option_open;
    }

    @Override
    protected void initView() {
        super.initView();
        // Lookups go through getView(), so this relies on being called once the fragment's view
        // exists.
        openRec = getView().findViewById(R.id.option_open_rec);
        optionText = getView().findViewById(R.id.option_text);
        refresh_but = getView().findViewById(R.id.layout_tap_refresh);

        mRefreshLayout = getView().findViewById(R.id.open_refreshLayout);


    }

    @Override
    protected void initData() {
        super.initData();
        // The header text follows the type: the open text for WORKING and the closed text for
        // OPTION_CLOSE.
        if (mType == WorkingBean.WORKING) {
            optionText.setText(R.string.option_open_text);
        } else if (mType == WorkingBean.OPTION_CLOSE) {
            optionText.setText(R.string.signal_closed_text);
        }
        // The adapter is created here, not in initView, so onStart relies on initData having run
        // before it.
        openRecAdapter = new SignalRecAdapter2(getContext());
        openRec.setAdapter(openRecAdapter);
        openRecAdapter.setPurchaseType(PremiumMemberPurchaseType.OPTION_SIGNAL);
        openRec.addItemDecoration(new RecyclerViewDecoration(20, 20, 20, 20));
        openRecAdapter.setType(mType);
        // Ten placeholder rows stand in for the list until the first load ends and calls
        // showOriginal.
        skeleton = SkeletonLayoutUtils.applySkeleton(openRec, R.layout.option_open_rec_item2, 10);
        skeleton.showSkeleton();
        // Subclassed so that initSpruce runs after every onLayoutChildren, including the passes
        // triggered by notifyDataSetChanged. This lets the animation setup see the list that is
        // current at that moment.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                initSpruce();
            }
        };
        openRec.setLayoutManager(manager);
        // The first load starts before the refresh listener is set, so a pull can only start once
        // this load is already underway.
        getList();
        mRefreshLayout.setOnRefreshListener(this::refresh);

    }

    /**
     * Called by the refresh layout when the user pulls; the same layout is finished again in
     * onNext once the reload reports back.
     */
    private void refresh(final RefreshLayout layout) {
        // Waits 2000 ms before reloading. Each refresh replaces the previous refresh's subscriber
        // to the subject.
        layout.getLayout().postDelayed(() -> {
            getList();
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
            }
            // The subscription is made after getList starts. A PublishSubject passes only values
            // emitted after subscribe, so finishRefresh depends on the load result arriving after
            // this call.
            subject.subscribe(new CommonOberver<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    refreshDisposable = d;
                }

                @Override
                public void onNext(Integer integer) {
                    // Any code, 1 or 2, ends the spinner; the value itself is not checked.
                    layout.finishRefresh();
                }

                @Override
                public void onError(Throwable e) {
                    // Only logs; the refresh layout is not finished on this path.
                    Logger.t(TAG).e("onError116: " + e);
                }
            });

        }, 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks the premium client to recheck the purchase state each time the fragment starts,
        // then redraws the rows, which the adapter renders together with the OPTION_SIGNAL
        // purchase type.
        PremiumMemberClient.getInstance().launchCheckPurchaseStatus();
        openRecAdapter.notifyDataSetChanged();
    }

    private void getList() {
        FirebaseStoreManager.getInstance(SigCollectionType.OPTION).getList()
                .subscribe(new CommonOberver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The placeholders are hidden before the list is read, so the retry bar or
                        // the rows show in their place.
                        skeleton.showOriginal();
                        // get List.
                        List<WorkingBean> workingBeans = getWorkingBeans();
                        // when list if empty, refresh button will show.
                        if (workingBeans.size() == 0) {
                            refresh_but.setVisibility(View.VISIBLE);
                            // A tap hides the bar, puts up a fresh 10-row skeleton and loads
                            // again; the outcome of that load decides whether the bar comes back.
                            refresh_but.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refresh_but.setVisibility(View.GONE);

                                    // The field is replaced, so the showOriginal call in the next
                                    // result hides this new skeleton rather than the first one.
                                    skeleton = SkeletonLayoutUtils.applySkeleton(openRec,R.layout.working_rec_item_skeleton , 10);
                                    skeleton.showSkeleton();

                                    getList();
                                }
                            });
                            subject.onNext(2);

                        } else {
                            refresh_but.setVisibility(View.GONE);
                            subject.onNext(1);

                        }
                        // The rows are replaced on every result, so an empty result also clears
                        // rows left over from an earlier load.
                        openRecAdapter.setData(workingBeans);
                        openRecAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.t(TAG).e("Error getting documents: ", throwable);
                        // A failed load ends like an empty one: the retry bar and a finished refresh.
                        skeleton.showOriginal();
                        refresh_but.setVisibility(View.VISIBLE);
                        refresh_but.setOnClickListener(v -> {
                            refresh_but.setVisibility(View.GONE);
                            skeleton = SkeletonLayoutUtils.applySkeleton(openRec, R.layout.working_rec_item_skeleton, 10);
                            skeleton.showSkeleton();
                            getList();
                        });
                        subject.onNext(2);
                    }
                });

    }

    /**
     * Returns the work list for WORKING or the close list for OPTION_CLOSE from the OPTION manager
     * instance that getList loads through; any other type gives null.
     */
    private List<WorkingBean> getWorkingBeans() {
        List<WorkingBean> workBeans = null;
        if (mType == WorkingBean.WORKING) {
            workBeans = FirebaseStoreManager.getInstance(SigCollectionType.OPTION).getWorkList();
        } else if (mType == WorkingBean.OPTION_CLOSE) {
            workBeans = FirebaseStoreManager.getInstance(SigCollectionType.OPTION).getCloseList();
        }
        return workBeans;
    }


    /**
     * The type goes into the arguments, which the fragment framework keeps when it recreates the
     * fragment, so onAttach can read it back.
     */
    public static OptionOpenFragment newInstance(int type) {
        OptionOpenFragment fragment = new OptionOpenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(OPTION_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs before the view is built, so mType is set before initData uses it for the
        // label and the list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(OPTION_TYPE);
        }
    }

    /**
     * Description: 初始化Spruce库
     */
    private void initSpruce() {
        List<WorkingBean> workingBeans = getWorkingBeans();
        SpruceUtil.initSpruce(openRec, workingBeans);
    }


}
