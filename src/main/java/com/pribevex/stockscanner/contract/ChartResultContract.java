/*
 * Declares only the model side of a chart request, which answers through a callback with a
 * QuoteListBean or a Throwable.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.model.bean.QuoteListBean;

public interface ChartResultContract {

    interface IMedol {

        /**
         * period and interval are passed through as strings.
         */
        void chartResult(String stockCode, String period, String interval, IModelCallback callback);

        /**
         * Success and failure are separate methods, so an implementation must call exactly one of
         * them per request.
         */
        interface IModelCallback {
            void onChartResultSuccess(QuoteListBean result);
            void onChartResultFailure(Throwable error);
        }
    }

}
