/*
 * Sends a register request with the package name and version name, then passes the RegisterBean or
 * the error to the caller's callback through onRegisterSuccess or onRegisterError.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.RegisterContract;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

import javax.annotation.Nullable;

public class RegisterModel implements RegisterContract.IModel{
    /**
     * Only packageName carries the Nullable annotation, but versionName is also forwarded without
     * any check. The method returns before the response arrives, so results come only through the
     * callback.
     */
    @Override
    public void registerResult(@Nullable String packageName,
                               String versionName, final IModelCallback iModelCallback) {
        // packageName is marked nullable and is passed through unchecked, so how a null value is
        // handled depends on the request layer.
        RetrofitManager.getInstance().create().getRegister(packageName, versionName)
                .compose(CommonSchedulers.<RegisterBean>io2main())
                .subscribe(new CommonOberver<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean bean) {
                        iModelCallback.onRegisterSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iModelCallback.onRegisterError(e);
                    }
                });
    }
}
