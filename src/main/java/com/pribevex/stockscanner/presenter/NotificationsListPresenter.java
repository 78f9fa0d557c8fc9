/*
 * Requests the notifications list from a NotificationsListModel, which takes no parameters, and
 * hands the result to the view only while the view is attached. A null bean on the success
 * callback is turned into an error, so the view's success method always gets a non-null
 * NotificationsListBean. Failures from the model pass through unchanged.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.NotificationsListContract;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;
import com.pribevex.stockscanner.model.imodel.NotificationsListModel;

public class NotificationsListPresenter extends BasePresenter<NotificationsListContract.IView>
        implements NotificationsListContract.IPresenter {


    private NotificationsListModel notificationsListModel;

    @Override
    protected void initModel() {

        notificationsListModel = new NotificationsListModel();
    }

    @Override
    public void notificationsList() {

        notificationsListModel.notificationsList(new NotificationsListContract.IMedol.IModelCallback() {
            @Override
            public void onNotificationsListSuccess(NotificationsListBean bean) {
                if (isViewAttached()) {
                    // Null is treated as a server failure here, not as an empty list.
                    if (bean != null) {

                        getView().onNotificationsListSuccess(bean);
                    } else {
                        getView().onNotificationListError(new Exception("Sever Excption"));
                    }

                }
            }

            @Override
            public void onNotificationsListFailure(Throwable e) {

                if (isViewAttached()) {

                    getView().onNotificationListError(e);
                }


            }
        });

    }
}
