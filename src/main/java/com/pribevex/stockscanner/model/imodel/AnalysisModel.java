/*
 * Fetches the analysis for one ticker through the shared Retrofit service and reports the outcome
 * to the caller's callback, passing the AnalysisBean on success and the Throwable on failure.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.AnalysisContract;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

public class AnalysisModel implements AnalysisContract.IMedol {
    @Override
    public void analysisResult(String ticker, final IModelCallback callback) {
        // The response passes through the CommonSchedulers io2main transformer before subscribing.
        // No reference to the subscription is kept, so the request cannot be cancelled from this
        // class.
        RetrofitManager.getInstance().create().getAnalysisResult(ticker)
                .compose(CommonSchedulers.<AnalysisBean>io2main())
                .subscribe(new CommonOberver<AnalysisBean>() {
                    @Override
                    public void onNext(AnalysisBean bean) {
                        callback.onAnalysisResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onAnalysisResultFailure(e);
                    }
                });
    }
}
