/*
 * Contract for quote requests by stock code, period and interval; model and presenter each declare
 * a second form that adds an isCache argument passed as a string rather than a boolean. The view
 * receives the result as a QuoteListBean or a Throwable.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.QuoteListBean;

public interface QuoteContract {

   interface IMedol {

        void qouteResult(String stockCode, String period, String interval, IModelCallback callback);
        /**
         * Same callback as the three-argument form; only the extra isCache argument differs.
         */
        void qouteResult(String stockCode, String period, String interval, String isCache, IModelCallback callback);


        interface IModelCallback {
            void onQuoteResultSuccess(QuoteListBean result);
            void onQuoteResultFailure(Throwable error);
        }
    }

    interface IPresenter {

       void qouteResut(String stockCode, String period, String interval);
       /**
        * Presenter counterpart of the model's isCache overload, so a view can ask for either form.
        */
       void qouteResut(String stockCode, String period, String interval, String isCache);

    }

    interface IView extends IBaseView {
        void onQuoteResultSuccess(QuoteListBean result);

        void onQuoteResultError(Throwable error);

    }

}
