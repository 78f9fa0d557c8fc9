/*
 * Passes an array of StatBean observables to a StatResultModel and sends each result to the
 * attached view. Each success callback is checked on its own: a null bean leads to an error call
 * instead of a success. Errors go to the view's onStatErrorError method. Nothing reaches the view
 * once it detaches.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.imodel.StatResultModel;

import io.reactivex.Observable;

public class StatResultPresenter extends BasePresenter<StatResultContract.IView>
        implements StatResultContract.IPresenter {


    private StatResultModel statResultModel;

    @Override
    protected void initModel() {
        statResultModel = new StatResultModel();
    }

    @Override
    public void statResult(Observable<StatBean>[] observables) {

        // The model merges the given observables; the view sees a success for each StatBean and at
        // most one error for the whole array.
        statResultModel.statResult(observables, new StatResultContract.IMedol.IModelCallback() {
            @Override
            public void onStatResultSuccess(StatBean bean) {
                if (isViewAttached()) {
                    // This check runs on each bean the callback receives, not once for the whole
                    // array.
                    if (bean != null) {

                        getView().onStatResultSuccess(bean);
                    } else {
                        getView().onStatErrorError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onStatResultFailure(Throwable e) {

                if (isViewAttached()) {


                    getView().onStatErrorError(e);
                }
            }
        });

    }
}
