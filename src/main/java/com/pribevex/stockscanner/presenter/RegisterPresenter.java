/*
 * Sends a registration request with a package name and a version name through a RegisterModel, and
 * passes the outcome to a view supplied through setiView. setiView must be called before a result
 * arrives, because both callbacks use that field directly with no attachment check. A null
 * RegisterBean on success is reported as an error.
 */
package com.pribevex.stockscanner.presenter;

import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.contract.RegisterContract;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.model.imodel.RegisterModel;

import javax.annotation.Nullable;

public class RegisterPresenter extends BasePresenter<RegisterContract.IView>
        implements RegisterContract.IPresenter {


    private RegisterModel registerModel;
    private RegisterContract.IView iView;

    @Override
    protected void initModel() {
        registerModel = new RegisterModel();

    }

    /**
     * Sets the view that registerResult's callbacks report to; the field stays null until this is
     * called.
     */
    public void setiView(RegisterContract.IView iView) {
        this.iView = iView;
    }

    @Override
    public void registerResult(@Nullable String packageName, String versionName) {

        registerModel.registerResult(packageName, versionName, new RegisterContract.IModel.IModelCallback() {
            @Override
            public void onRegisterSuccess(@Nullable RegisterBean bean) {

                if (bean != null) {

                    iView.onRegisterSuccess(bean);
                } else {
                    iView.onRegisterError(new Exception("Sever Excption"));
                }
            }

            @Override
            public void onRegisterError(Throwable e) {

                iView.onRegisterError(e);
            }
        });

    }
}
