/*
 * Shows a notification list loaded through NotificationsListPresenter, with a skeleton placeholder
 * while loading, pull-to-refresh, and a tap-to-retry bar when a load fails. initView looks up the
 * views and initData builds the adapter, skeleton and layout manager and then starts the first
 * load, so initData depends on initView having run. The presenter answers through
 * onNotificationsListSuccess or onNotificationListError. Both emit an outcome on subject, which is
 * how a pending pull-to-refresh learns that its reload is finished. Errors also send message 0 to
 * the handler, which shows a network toast.
 */
package com.pribevex.stockscanner.view.fragment.signal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.contract.NotificationsListContract;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;
import com.pribevex.stockscanner.presenter.NotificationsListPresenter;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.utils.TitleBarConfigHelper;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.spruce.SpruceUtil;
import com.pribevex.stockscanner.view.adapter.NotificationsListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class NotificationsFragment extends BaseFragment<NotificationsListPresenter> implements NotificationsListContract.IView{
    static final String TAG = NotificationsFragment.class.getSimpleName();

    private RecyclerView notificationRec;
    private NotificationsListAdapter notificationsListAdapter;
    private NotificationsListPresenter notificationsListPresenter;
    private Skeleton skeleton;
    private LinearLayout refresh_but;
    private RefreshLayout mRefreshLayout;
    /**
     * Outcome channel for pull-to-refresh: 1 after a successful load and 2 after a failed one.
     * Being a PublishSubject it replays nothing, so a subscriber sees only outcomes emitted after
     * it subscribes.
     */
    private PublishSubject<Integer> subject = PublishSubject.create();
    /** The pending refresh's subscription to subject; a new refresh disposes it. */
    private Disposable refreshDisposable;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    Toast.makeText(getContext(),"Check your network settings",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Override
    protected NotificationsListPresenter providePresenter() {
        // Kept in a field as well as returned, because initData, refresh and the retry bar call
        // notificationsList on it directly.
        notificationsListPresenter = new NotificationsListPresenter();
        return notificationsListPresenter;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_notifications;
    }

    @Override
    protected void initView() {
        super.initView();
        // getView is non-null only once the fragment's view exists, so this must run after the
        // layout is inflated.
        notificationRec = getView().findViewById(R.id.notification_list_id);
        refresh_but = getView().findViewById(R.id.layout_tap_refresh);
        mRefreshLayout = getView().findViewById(R.id.smart_refresh_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        notificationsListAdapter = new NotificationsListAdapter(getContext());
        notificationRec.setAdapter(notificationsListAdapter);
        notificationRec.addItemDecoration(
                new RecyclerViewDecoration(30,30,30,30));
        // Wraps the list in a skeleton of 10 placeholder rows built from the item layout.
        // showOriginal in either presenter callback swaps it back for the real rows.
        skeleton = SkeletonLayoutUtils.applySkeleton(notificationRec,R.layout.notification_list_item,10);
        skeleton.showSkeleton();
        // Subclassed so that every layout pass, including those after notifyDataSetChanged, hands
        // the current rows to initSpruce.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                initSpruce();
            }
        };
        notificationRec.setLayoutManager(layoutManager);
        // Starts the first load; its result arrives in one of the two presenter callbacks below.
        notificationsListPresenter.notificationsList();
        initTitle(App.getAppContext().getString(R.string.tab_notification));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refresh(refreshLayout);
        });
    }
    /**
     * Runs on a pull gesture. After 2000 ms, posted on the refresh layout's view, it starts a new
     * load and subscribes to subject, so the next outcome, 1 or 2, calls finishRefresh and stops
     * the spinner.
     */
    private void refresh(RefreshLayout layout){
        Logger.t(TAG).i("listen refresh");
        layout.getLayout().postDelayed(()->{
            Logger.t(TAG).i("start refresh");
            notificationsListPresenter.notificationsList();
            // Each refresh replaces the previous refresh's subscriber.
            if (refreshDisposable != null) {
                refreshDisposable.dispose();
            }
            subject.subscribe(new CommonOberver<Integer>(){
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Stored so the next refresh can dispose this subscriber before adding its
                    // own.
                    refreshDisposable = d;
                }
                @Override
                public void onNext(@NonNull Integer integer) {
                    Logger.t(TAG).i("finish refresh");
                    if (integer==1){
                        layout.finishRefresh();
                    }else{
                        layout.finishRefresh();
                    }
                }
                @Override
                public void onError(@NonNull Throwable e) {
                    Logger.t(TAG).e("onError116: "+e);
                }
            });
        },2000);
    }
    private void initSpruce() {
        // Uses the rows currently held by the adapter, which onNotificationsListSuccess replaces.
        List<NotificationsListBean.DataBean> dataBeans = notificationsListAdapter.getData();
        SpruceUtil.initSpruce(notificationRec,dataBeans);
    }

    @Override
    public void onNotificationsListSuccess(NotificationsListBean notificationsListBean) {
        Logger.t(TAG).i("onNotificationsListSuccess: "+notificationsListBean.getCode());
        skeleton.showOriginal();
        // Hides the retry bar, which a previous failure may have shown.
        refresh_but.setVisibility(View.GONE);
        // Emits 1 before the adapter gets the new rows, so a pending refresh stops just ahead of
        // the list update.
        subject.onNext(1);
        notificationsListAdapter.setData(notificationsListBean.getData());
        notificationsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotificationListError(Throwable e) {
        Logger.t(TAG).e("onNotificationsFailure %s",e);
        skeleton.showOriginal();
        // Emits 2 so that a pending refresh also ends on failure. The adapter keeps whatever rows
        // it already had.
        subject.onNext(2);
        handler.sendEmptyMessage(0);
        refresh_but.setVisibility(View.VISIBLE);
        // setOnClickListener replaces any earlier listener, so repeated errors leave a single
        // retry action. A tap builds a fresh skeleton and stores it in the field, so the next
        // callback's showOriginal removes that new one.
        refresh_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_but.setVisibility(View.GONE);
                skeleton = SkeletonLayoutUtils.applySkeleton(notificationRec,R.layout.notification_list_item,10);
                skeleton.showSkeleton();
                notificationsListPresenter.notificationsList();
            }
        });
    }

    /**
     * Returns without change when the title is null or the view is gone; otherwise
     * TitleBarConfigHelper sets up the title bar.
     */
    private void initTitle(String titleStr) {
        if (titleStr == null) {
            return;
        }
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }
        TitleBarConfigHelper.configureSignalTitleBar(this, fragmentView, titleStr);
    }
}
