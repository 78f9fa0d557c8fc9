package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.QuoteContract;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

/**
 * Quote loader that comes in two overloads: one without an aggregation argument and one with it.
 */
public class QuoteModel implements QuoteContract.IMedol {
    @Override
    public void qouteResult(String ticker, String startDate, String endDate,
                            final IModelCallback callback) {
        // This uses the same endpoint as ChartResultModel, but reports through the quote callback.
        RetrofitManager.getInstance().create().getChartResultList(ticker, startDate, endDate)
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
     * This overload also passes agg to the endpoint and otherwise matches the version without agg.
     */
    @Override
    public void qouteResult(String ticker, String agg, String startDate, String endDate,
                            final IModelCallback callback) {
        // Argument order matters here: ticker, agg, startDate, endDate.
        RetrofitManager.getInstance().create().getChartResultList(ticker, agg, startDate, endDate)
                .compose(CommonSchedulers.<QuoteListBean>io2main())
                .subscribe(new CommonOberver<QuoteListBean>() {
                    @Override
                    public void onNext(QuoteListBean bean) {
                        callback.onQuoteResultSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both overloads report errors through onQuoteResultFailure.
                        callback.onQuoteResultFailure(e);
                    }
                });
    }
}
