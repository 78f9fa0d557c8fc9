/*
 * Forwards filter-list and premium-list requests, each with its parameter map, to a
 * FilterListModel and passes each asynchronous result to the view. Both request methods follow the
 * same pattern. The model calls back with a bean or a Throwable, and the presenter passes it on
 * only while isViewAttached() is true, so results that arrive after the view detaches are dropped.
 * A null success bean is turned into a generic "Server Exception" error. The model is assigned
 * only in initModel, so initModel must run before either request method.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.FilterListContract;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.PremiumListBean;
import com.pribevex.stockscanner.model.imodel.FilterListModel;

import java.util.Map;

public class FilterListPresenter extends BasePresenter<FilterListContract.IView>
        implements FilterListContract.IPresenter {


    /**
     * Created by initModel and shared by both request methods; it is null until then.
     */
    private FilterListModel filterListModel;


    @Override
    protected void initModel() {
        filterListModel = new FilterListModel();
    }

    @Override
    public void filterList(Map<String, String> paramsmap) {

        filterListModel.filterList(paramsmap, new FilterListContract.IMedol.IMedolCallback() {
            @Override
            public void onFilterSuccess(FilterListBean bean) {

                if (isViewAttached()) {
                    // A null bean on the success path goes to the error callback, so
                    // onFilterListSuccess never receives a null FilterListBean.
                    if (bean != null) {

                        getView().onFilterListSuccess(bean);
                    } else {
                        getView().onFilterListError(new Exception("Server Exception"));
                    }

                }

            }

            @Override
            public void onFilterListError(Throwable e) {

                if (isViewAttached()) {
                    getView().onFilterListError(e);
                }
            }
        });

    }

    @Override
    public void premiumList(Map<String, String> paramsmap) {

        filterListModel.premiumList(paramsmap, new FilterListContract.IMedol.IMedolCallback2() {
            @Override
            public void onPremiumListSuccess(PremiumListBean bean) {

                if (isViewAttached()) {
                    if (bean != null) {

                        getView().onPremiumListSuccess(bean);
                    } else {
                        getView().onPremiumListError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onPremiumListError(Throwable e) {

                if (isViewAttached()) {
                    getView().onPremiumListError(e);
                }

            }
        });

    }
}
