/*
 * Requests two option lists, labelled OV and OI, through a Scr_OptionModel, each with its own
 * parameter map and callback type. Each result goes to the view only while the view is attached.
 * The two flows are independent and share only the model created in initModel. In both flows a
 * null success bean is converted into a "Server Exception" error, so the view's success methods
 * always get data.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.Src_OptionContract;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.model.imodel.Scr_OptionModel;

import java.util.Map;

public class Scr_OptionPresenter extends BasePresenter<Src_OptionContract.IView>
        implements Src_OptionContract.IPresenter {


    private Scr_OptionModel scr_optionModel;

    @Override
    protected void initModel() {

        scr_optionModel = new Scr_OptionModel();
    }

    /**
     * The parameter map holds Object values rather than Strings and is handed to the model as
     * given.
     */
    @Override
    public void OptionOVList(Map<String, Object> paramsmap) {


        scr_optionModel.OptionOVList(paramsmap, new Src_OptionContract.IModel.IMedolCallback() {
            @Override
            public void onOptionOVSuccess(SrcOptionOVBean bean) {

                if (isViewAttached()) {
                    if (bean != null) {

                        getView().onOptionOVSuccess(bean);
                    } else {
                        getView().onOptionOVError(new Exception("Server Exception"));
                    }

                }

            }

            @Override
            public void onOptionOVError(Throwable e) {

                if (isViewAttached()) {
                    getView().onOptionOVError(e);
                }
            }
        });

    }

    @Override
    public void OptionOIList(Map<String, Object> paramsmap) {

        scr_optionModel.OptionOIList(paramsmap, new Src_OptionContract.IModel.IMedolCallback2() {
            @Override
            public void onOptionOISuccess(SrcOptionOIBean bean) {

                if (isViewAttached()) {
                    // A null bean here goes to onOptionOIError instead of onOptionOISuccess.
                    if (bean != null) {

                        getView().onOptionOISuccess(bean);
                    } else {
                        getView().onOptionOIError(new Exception("Server Exception"));
                    }

                }
            }

            @Override
            public void onOptionOIError(Throwable e) {

                if (isViewAttached()) {
                    getView().onOptionOIError(e);
                }

            }
        });

    }

}
