package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.QuoteListBean;

/**
 * Quote loading in two forms; the longer form adds one extra string argument.
 */
public interface QuoteContract {

   interface IMedol {

        void qouteResult(String stockCode, String market, String period, IModelCallback callback);
        /**
         * Same callback as the three-argument form; only the extra minute argument differs.
         */
        void qouteResult(String stockCode, String market, String period, String minute, IModelCallback callback);


        interface IModelCallback {
            void onQuoteResultSuccess(QuoteListBean result);
            void onQuoteResultFailure(Throwable error);
        }
    }

    interface IPresenter {

       void qouteResut(String stockCode, String market, String period);
       /**
        * The presenter names this extra argument quoteType, while the model names it minute.
        */
       void qouteResut(String stockCode, String market, String period, String quoteType);

    }

    interface IView extends IBaseView {
        void onQuoteResultSuccess(QuoteListBean result);

        void onQuoteResultError(Throwable error);

    }

}
