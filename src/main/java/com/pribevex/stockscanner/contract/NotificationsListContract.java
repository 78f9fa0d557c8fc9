/*
 * Contract for fetching the notifications list: the presenter calls the model with no parameters,
 * and the model's callback yields a NotificationsListBean or a Throwable for the view.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.NotificationsListBean;

public interface NotificationsListContract {

   interface IMedol {

        /**
         * Only the callback is passed; the request carries nothing from the caller.
         */
        void notificationsList(IModelCallback callback);

        interface IModelCallback {
            void onNotificationsListSuccess(NotificationsListBean result);

            void onNotificationsListFailure(Throwable error);

        }
    }

    interface IPresenter {

       void notificationsList();

    }

    interface IView extends IBaseView {
        void onNotificationsListSuccess(NotificationsListBean result);

        void onNotificationListError(Throwable error);

    }

}
