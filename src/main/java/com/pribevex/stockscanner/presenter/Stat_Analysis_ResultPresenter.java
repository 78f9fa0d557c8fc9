/*
 * Serves a view that needs both statistics and analysis for a symbol string, fetching each through
 * its own model and reporting to separate success and error methods. statResult calls
 * StatResultModel.statResult2 with the string, and analysisResut calls AnalysisModel. The two
 * requests are independent and may finish in either order. Both drop results once the view
 * detaches, and both turn a null success bean into a "Server Exception" error. Both models are
 * built together in initModel, which must run before either request.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.AnalysisContract;
import com.pribevex.stockscanner.contract.AnalysisStatContract;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.AnalysisBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.imodel.AnalysisModel;
import com.pribevex.stockscanner.model.imodel.StatResultModel;

public class Stat_Analysis_ResultPresenter extends BasePresenter<AnalysisStatContract.IView>
        implements AnalysisStatContract.IPresenter {


    private StatResultModel statResultModel;

    private AnalysisModel analysisModel;
    @Override
    protected void initModel() {
        statResultModel = new StatResultModel();

        analysisModel=new AnalysisModel();
    }

    @Override
    public void statResult(String symbs) {

        // The callback type comes from StatResultContract, while its results go to this contract's
        // onStatResultSuccess and onStatResultError.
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

    @Override
    public void analysisResut(String symbs) {
        // As in statResult, a null AnalysisBean is sent to onAnalysisResultError.
        analysisModel.analysisResult(symbs, new AnalysisContract.IMedol.IModelCallback() {
            @Override
            public void onAnalysisResultSuccess(AnalysisBean bean
            ) {
                if (isViewAttached()) {
                    if (bean != null) {

                        getView().onAnalysisResultSuccess(bean);
                    } else {
                        getView().onAnalysisResultError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onAnalysisResultFailure(Throwable e) {


                if (isViewAttached()) {


                    getView().onAnalysisResultError(e);
                }
            }
        });

    }
}
