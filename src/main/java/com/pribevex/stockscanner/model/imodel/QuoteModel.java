/*
 * Loads quote data for a ticker and reports it through onQuoteResultSuccess or
 * onQuoteResultFailure. The three-argument version calls the same getChartResultList endpoint with
 * the same arguments as ChartResultModel.chartResult. The two differ only in which callback
 * receives the QuoteListBean.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.QuoteContract;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

/**
 * Quote loader that comes in two overloads: one without an isCache argument and one with it.
 */
public class QuoteModel implements QuoteContract.IMedol {
    /**
     * Each call subscribes once and keeps no reference to the subscription. Repeated calls
     * therefore run as separate requests whose results may reach the callback in any order.
     */
    @Override
    public void qouteResult(String ticker, String period, String interval,
                            final IModelCallback callback) {
        RetrofitManager.getInstance().create().getChartResultList(ticker, period, interval)
                .compose(CommonSchedulers.<QuoteListBean>io2main())
                .subscribe(new CommonOberver<QuoteListBean>() {
                    @Override
                    public void onNext(QuoteListBean bean) {
                        callback.onQuoteResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onQuoteResultFailure(e);
                    }
                });
    }

    /**
     * This overload also passes isCache to the endpoint and otherwise matches the other one.
     */
    @Override
    public void qouteResult(String ticker, String period, String interval, String isCache,
                            final IModelCallback callback) {
        // Argument order matters here: ticker, period, interval, isCache.
        RetrofitManager.getInstance().create().getChartResultList(ticker, period, interval, isCache)
                .compose(CommonSchedulers.<QuoteListBean>io2main())
                .subscribe(new CommonOberver<QuoteListBean>() {
                    // Success and failure reach the same callback methods as in the three-argument
                    // version, so a callback cannot tell from the method alone which overload
                    // served it.
                    @Override
                    public void onNext(QuoteListBean bean) {
                        callback.onQuoteResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onQuoteResultFailure(e);
                    }
                });
    }
}
