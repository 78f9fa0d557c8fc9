/*
 * Model, presenter and view sides of one registration call: the presenter forwards both names to
 * the model, and its callback yields a RegisterBean or a Throwable for the view.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.RegisterBean;

/**
 * Registers the app's package name with its version name.
 */
public interface RegisterContract {

    interface IModel {
        void registerResult(String packageName, String versionName, IModelCallback callback);

        interface IModelCallback {
            /**
             * Success and error keep the same names on the model callback and the view, so the
             * presenter can pass results straight through.
             */
            void onRegisterSuccess(RegisterBean result);

            void onRegisterError(Throwable error);

        }
    }

    interface IPresenter {

        void registerResult(String packageName, String versionName);
    }

    interface IView extends IBaseView {
        void onRegisterSuccess(RegisterBean result);

        void onRegisterError(Throwable error);

    }

}
