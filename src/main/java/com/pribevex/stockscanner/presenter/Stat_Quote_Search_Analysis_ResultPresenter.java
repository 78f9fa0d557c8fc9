/*
 * Backs a view that combines statistics, chart quotes, stock search and analysis for a symbol
 * string. Each is fetched through its own model with its own callback contract. The four request
 * methods are independent, share only the models built in initModel, and can complete in any
 * order, so the view must handle results that arrive separately. All four drop results once the
 * view is detached. Stat, chart and search turn a null success bean into a "Server Exception"
 * error, while analysis forwards whatever bean it receives.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.AnalysisContract;
import com.pribevex.stockscanner.contract.ChartResultContract;
import com.pribevex.stockscanner.contract.SearchResultListContract;
import com.pribevex.stockscanner.contract.StatQuoteSearchContract;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.QuoteListBean;
import com.pribevex.stockscanner.model.bean.SearchStockResultBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.imodel.AnalysisModel;
import com.pribevex.stockscanner.model.imodel.ChartResultModel;
import com.pribevex.stockscanner.model.imodel.SearchResultModel;
import com.pribevex.stockscanner.model.imodel.StatResultModel;

public class Stat_Quote_Search_Analysis_ResultPresenter extends BasePresenter<StatQuoteSearchContract.IView>
        implements StatQuoteSearchContract.IPresenter {


    /**
     * One model per request method; all four are null until initModel runs.
     */
    private StatResultModel statResultModel;
    private ChartResultModel chartResultModel;
    private SearchResultModel searchResultModel;
    private AnalysisModel analysisModel;

    @Override
    protected void initModel() {
        statResultModel = new StatResultModel();
        chartResultModel = new ChartResultModel();
        searchResultModel = new SearchResultModel();
        analysisModel = new AnalysisModel();

    }

    @Override
    public void statResult(String symbs) {

        // Calls statResult2 with the symbol string, the same call Stat_Analysis_ResultPresenter
        // makes.
        statResultModel.statResult2(symbs, new StatResultContract.IMedol.IModelCallback() {
            @Override
            public void onStatResultSuccess(StatBean bean) {
                if (isViewAttached()) {
                    if (bean != null) {

                        getView().onStatResultSuccess(bean);
                    } else {
                        getView().onStatResultError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onStatResultFailure(Throwable e) {

                if (isViewAttached()) {


                    getView().onStatResultError(e);
                }
            }
        });
    }

    /**
     * Chart data arrives as a QuoteListBean, the bean type QuoteResultPresenter receives, but
     * through ChartResultModel and ChartResultContract callbacks.
     */
    @Override
    public void chartResut(String symbs, String period, String interval) {

        chartResultModel.chartResult(symbs, period, interval, new ChartResultContract.IMedol.IModelCallback() {
            @Override
            public void onChartResultSuccess(QuoteListBean bean) {

                if (isViewAttached()) {

                    // A null quote list goes to onChartResultError, so the chart success method
                    // always gets data.
                    if (bean != null) {

                        getView().onChartResultSuccess(bean);
                    } else {
                        getView().onChartResultError(new Exception("Server Exception"));
                    }
                }
            }

            @Override
            public void onChartResultFailure(Throwable e) {

                if (isViewAttached()) {

                    getView().onChartResultError(e);
                }


            }
        });

    }

    @Override
    public void searchResut(String symbs) {

        // The symbol string is passed on as the search keyword.
        searchResultModel.searchResult(symbs, new SearchResultListContract.IMedol.IModelCallback() {
            @Override
            public void onSearchResultSuccess(SearchStockResultBean bean
            ) {
                if (isViewAttached()) {
                    if (bean != null) {

                        getView().onSearchResultSuccess(bean);
                    } else {
                        getView().onSearchResultError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onSearchResultFailure(Throwable e) {

                if (isViewAttached()) {

                    getView().onSearchResultError(e);
                }
            }
        });

    }

    @Override
    public void analysis(String symbs) {
        analysisModel.analysisResult(symbs, new AnalysisContract.IMedol.IModelCallback() {
            @Override
            public void onAnalysisResultSuccess(AnalysisBean bean
            ) {
                if (isViewAttached()) {


                    // There is no null check on this path, so onAnalysisResultSuccess can be
                    // called with a null bean and must accept it.
                    getView().onAnalysisResultSuccess(bean);
                }
            }

            @Override
            public void onAnalysisResultFailure(Throwable e) {
                if (isViewAttached()) {


                    // Model failures reach the view unchanged, as in the other three request
                    // methods.
                    getView().onAnalysisResultError(e);
                }


            }
        });
    }
}
