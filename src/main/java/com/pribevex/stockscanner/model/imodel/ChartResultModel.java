package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.ChartResultContract;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

/**
 * Loads quote data for a ticker over a period at an interval, and reports it to the chart
 * callback.
 */
public class ChartResultModel implements ChartResultContract.IMedol {
    @Override
    public void chartResult(String ticker, String period, String interval,
                            final IModelCallback callback) {
        // The period and interval are passed through unchanged, so their format must match what
        // the service expects.
        RetrofitManager.getInstance().create().getChartResultList(ticker, period, interval)
                .compose(CommonSchedulers.<QuoteListBean>io2main())
                .subscribe(new CommonOberver<QuoteListBean>() {
                    @Override
                    public void onNext(QuoteListBean bean) {
                        callback.onChartResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the caller only through this failure callback.
                        callback.onChartResultFailure(e);
                    }
                });
    }
}
