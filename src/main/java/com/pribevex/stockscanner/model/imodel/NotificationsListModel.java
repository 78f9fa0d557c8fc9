/*
 * Picks the notifications endpoint by app package flavor, then subscribes and relays the
 * NotificationsListBean or the error to the callback. The generic endpoint is the default, and the
 * crypto and option flavors swap in their own.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.NotificationsListContract;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;

import io.reactivex.Observable;

public class NotificationsListModel implements NotificationsListContract.IMedol {
    @Override
    public void notificationsList(final IModelCallback callback) {
        // The generic observable is always obtained first and is kept only when the switch leaves
        // it in place, which happens for SCANNER, SIGNAL, PENNY and UNKNOWN.
        Observable<NotificationsListBean> observable = RetrofitManager.getInstance().create().getNotificationsList();
        // Switching on an enum value throws NullPointerException if getPackage returns null.
        switch (PackageInfoUtil.getPackage()) {
            case SCANNER:
            case SIGNAL:
            case PENNY:
            case UNKNOWN:
                break;
            case CRYPTO:
                observable = RetrofitManager.getInstance().create().getCryptoNotificationsList();
                break;
            case OPTION_SCANNER:
            case OPTION:
                observable = RetrofitManager.getInstance().create().getOptionNotificationsList();
                break;
            default:
                // Any package constant not named above throws here before anything is subscribed,
                // so no callback method runs.
                throw new IllegalStateException("Unexpected value: " + this);
        }
        observable.compose(CommonSchedulers.<NotificationsListBean>io2main())
                .subscribe(new CommonOberver<NotificationsListBean>() {
                    @Override
                    public void onNext(NotificationsListBean bean) {
                        callback.onNotificationsListSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onNotificationsListFailure(e);
                    }
                });
    }
}
