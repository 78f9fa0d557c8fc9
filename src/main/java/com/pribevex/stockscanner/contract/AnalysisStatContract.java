/*
 * Contract for a screen that requests both stats and analysis for one query; only presenter and
 * view sides are declared, and each request reaches the view through its own success and error
 * pair.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.StatBean;

public interface AnalysisStatContract {

   interface IPresenter {

       void statResult(String query);
       void analysisResut(String query);

    }

    interface IView extends IBaseView {

        void onStatResultSuccess(StatBean result);

        void onStatResultError(Throwable error);


        void onAnalysisResultSuccess(AnalysisBean result);

        void onAnalysisResultError(Throwable error);

    }

}
