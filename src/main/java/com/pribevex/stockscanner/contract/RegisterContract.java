package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.RegisterBean;

/**
 * Registers a token with a device id.
 */
public interface RegisterContract {

    interface IModel {
        /**
         * Both values are passed through as strings.
         */
        void registerResult(String token, String deviceId, IModelCallback callback);

        interface IModelCallback {
            void onRegisterSuccess(RegisterBean result);

            void onRegisterError(Throwable error);

        }
    }

    interface IPresenter {

        void registerResult(String token, String deviceId);
    }

    /**
     * Receives the RegisterBean on success or the Throwable on error.
     */
    interface IView extends IBaseView {
        void onRegisterSuccess(RegisterBean result);

        void onRegisterError(Throwable error);

    }

}
