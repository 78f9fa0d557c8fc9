/*
 * Groups the model, presenter and view sides of the analysis request: the presenter passes a query
 * to IMedol.analysisResult, and its callback reports an AnalysisBean or a Throwable that the view
 * then receives.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.AnalysisBean;

public interface AnalysisContract {

   interface IMedol {

        void analysisResult(String query, IModelCallback callback);

        interface IModelCallback {
            void onAnalysisResultSuccess(AnalysisBean result);

            /**
             * On the view side this outcome arrives as onAnalysisResultError.
             */
            void onAnalysisResultFailure(Throwable error);

        }
    }

    interface IPresenter {

       void analysisResult(String query);

    }

    interface IView extends IBaseView {
        void onAnalysisResultSuccess(AnalysisBean result);

        void onAnalysisResultError(Throwable error);

    }

}
