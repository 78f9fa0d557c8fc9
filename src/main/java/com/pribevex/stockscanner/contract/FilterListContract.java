/*
 * Contract for two parallel list requests, filter and premium, each taking a string-to-string
 * parameter map. The model reports each through its own callback interface, so a caller can run
 * both with separate handlers, and the view mirrors both with a success and an error method.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.FilterListBean;
import com.pribevex.stockscanner.model.bean.PremiumListBean;

import java.util.Map;

public interface FilterListContract {

    interface IMedol {

        void filterList(Map<String, String> params, IMedolCallback callback);
        void premiumList(Map<String, String> params, IMedolCallback2 callback);

        interface IMedolCallback {
            void onFilterSuccess(FilterListBean result);
            void onFilterListError(Throwable error);
        }

        /**
         * A second callback type is needed because the premium request reports a different bean
         * type; its method names also differ from IMedolCallback's, so one object can implement
         * both.
         */
        interface IMedolCallback2 {
            void onPremiumListSuccess(PremiumListBean result);
            void onPremiumListError(Throwable error);
        }
    }

    interface IPresenter {
        void premiumList(Map<String, String> params);
        void filterList(Map<String, String> params);
    }

    interface IView extends IBaseView {

        void onFilterListSuccess(FilterListBean filterListBean);
        void onFilterListError(Throwable error);
        void onPremiumListError(Throwable error);
        void onPremiumListSuccess(PremiumListBean premiumListBean);
    }
}
