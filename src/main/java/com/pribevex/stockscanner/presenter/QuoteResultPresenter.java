/*
 * Fetches quote data for a symbol, period and interval through a QuoteModel, and reports to a view
 * given to the constructor. An overload also passes an isCache flag to the model. Both callbacks
 * report to the stored iView field instead of getView(). The isViewAttached() check wraps only the
 * failure path. A null bean on success becomes an error before it reaches the view.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.QuoteContract;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.imodel.QuoteModel;

public class QuoteResultPresenter extends BasePresenter<QuoteContract.IView>
        implements QuoteContract.IPresenter {


    private QuoteModel quoteModel;
    /**
     * Set once by the constructor and used for every result, whatever getView() returns.
     */
    private QuoteContract.IView iView;

    @Override
    protected void initModel() {
        quoteModel = new QuoteModel();
    }

    /**
     * Stores the view that both qouteResut overloads report to.
     */
    public QuoteResultPresenter(QuoteContract.IView iView) {


        this.iView = iView;
    }

    @Override
    public void qouteResut(String symbol, String period, String interval) {

        quoteModel.qouteResult(symbol, period, interval, new QuoteContract.IMedol.IModelCallback() {
            @Override
            public void onQuoteResultSuccess(QuoteListBean bean) {

                // A null bean is sent to onQuoteResultError, so onQuoteResultSuccess only receives
                // non-null data.
                if (bean != null) {

                    iView.onQuoteResultSuccess(bean);
                } else {
                    iView.onQuoteResultError(new Exception("Sever Excption"));
                }

            }

            @Override
            public void onQuoteResultFailure(Throwable e) {
                if (isViewAttached()) {

                    iView.onQuoteResultError(e);
                }
            }
        });
    }

    /**
     * Same as the three-argument form but also passes isCache to the model; callback handling is
     * identical.
     */
    @Override
    public void qouteResut(String symbol, String period, String interval, String isCache) {

        quoteModel.qouteResult(symbol, period, interval,isCache, new QuoteContract.IMedol.IModelCallback() {
            @Override
            public void onQuoteResultSuccess(QuoteListBean bean) {

                if (bean != null) {

                    iView.onQuoteResultSuccess(bean);
                } else {
                    iView.onQuoteResultError(new Exception("Sever Excption"));
                }

            }

            @Override
            public void onQuoteResultFailure(Throwable e) {
                if (isViewAttached()) {

                    iView.onQuoteResultError(e);
                }
            }
        });
    }

}
