/*
 * Contract for stat results, where the model accepts either an array of RxJava Observables of
 * StatBean or a single code string, and both forms report through the same callback. The presenter
 * exposes only the Observable form.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.StatBean;

import io.reactivex.Observable;

public interface StatResultContract {

   interface IMedol {

        /**
         * The caller builds the requests as Observables; how the array is combined into one result
         * is left to the model implementation.
         */
        void statResult(Observable<StatBean>[] observables, IModelCallback callback);
        void statResult2(String code, IModelCallback callback);

        interface IModelCallback {
            void onStatResultSuccess(StatBean result);
            void onStatResultFailure(Throwable error);

        }
    }

    interface IPresenter {

       void statResult(Observable<StatBean>[] observables);

    }

    interface IView extends IBaseView {
        void onStatResultSuccess(StatBean result);

        void onStatErrorError(Throwable error);

    }

}
