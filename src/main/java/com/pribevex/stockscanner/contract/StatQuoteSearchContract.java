/*
 * Contract for a screen that combines four requests: stats, analysis and search by a query, and
 * chart data by stock code, period and interval. Only presenter and view sides are declared, and
 * each request has its own success and error pair on the view.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.bean.StatBean;

public interface StatQuoteSearchContract {

   interface IPresenter {

       void statResult(String query);
       void analysis(String query);
       void searchResut(String query);
       void chartResut(String stockCode, String period, String interval);


    }

    interface IView extends IBaseView {

        void onStatResultSuccess(StatBean result);

        void onStatResultError(Throwable error);

        void onSearchResultSuccess(SearchStockResultBean result);
        void onSearchResultError(Throwable error);

        void onAnalysisResultSuccess(AnalysisBean result);
        void onAnalysisResultError(Throwable error);

        /**
         * Chart results arrive as a QuoteListBean, the same type the quote contract returns.
         */
        void onChartResultSuccess(QuoteListBean result);
        void onChartResultError(Throwable error);

    }

}
