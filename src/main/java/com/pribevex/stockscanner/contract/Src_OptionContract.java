/*
 * Contract for two option list requests, OV and OI, each taking a string-to-Object parameter map.
 * Each model call has its own callback type, IMedolCallback for OV and IMedolCallback2 for OI, and
 * the view declares success and error methods for both.
 */
package com.pribevex.stockscanner.contract;

import com.pribevex.stockscanner.base.IBaseView;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;

import java.util.Map;

public interface Src_OptionContract {

   interface IModel {

        void OptionOVList(Map<String, Object> params, IMedolCallback callback);
       /**
        * The callback types differ per call, so passing the OV callback here does not compile.
        */
       void OptionOIList(Map<String, Object> params, IMedolCallback2 callback);

        interface IMedolCallback2 {
            void onOptionOISuccess(SrcOptionOIBean result);

            void onOptionOIError(Throwable error);

        }

        /**
         * Its method names differ from IMedolCallback2's, so a single presenter can implement both
         * callbacks.
         */
        interface IMedolCallback {
            void onOptionOVSuccess(SrcOptionOVBean result);

            void onOptionOVError(Throwable error);

        }
    }

    interface IPresenter {

       void OptionOVList(Map<String, Object> params);
       void OptionOIList(Map<String, Object> params);

    }

    interface IView extends IBaseView {
        void onOptionOISuccess(SrcOptionOIBean result);

        void onOptionOIError(Throwable error);

        void onOptionOVSuccess(SrcOptionOVBean result);

        void onOptionOVError(Throwable error);


    }

}
