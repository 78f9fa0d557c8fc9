/*
 * Runs two option list requests, OV and OI, each built from a caller-supplied parameter map and
 * each reported through its own callback interface. They share no state, so either can be called
 * alone or both can run at the same time.
 */
package com.pribevex.stockscanner.model.imodel;

import com.pribevex.stockscanner.contract.Src_OptionContract;
import com.pribevex.stockscanner.model.bean.SrcOptionOIBean;
import com.pribevex.stockscanner.model.bean.SrcOptionOVBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.baseutils.CommonSchedulers;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;

import java.util.Map;

public class Scr_OptionModel implements Src_OptionContract.IModel {

    @Override
    public void OptionOVList(Map<String, Object> map, final IMedolCallback iMedolCallback) {
        // The map holds Object values, unlike the string maps in FilterListModel, and is forwarded
        // unchanged, so the request layer decides how each value becomes a parameter.
        RetrofitManager.getInstance().create().getOptionOV(map)
                .compose(CommonSchedulers.<SrcOptionOVBean>io2main())
                .subscribe(new CommonOberver<SrcOptionOVBean>() {
                    @Override
                    public void onNext(SrcOptionOVBean bean) {
                        iMedolCallback.onOptionOVSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iMedolCallback.onOptionOVError(e);
                    }
                });
    }

    @Override
    public void OptionOIList(Map<String, Object> map, final IMedolCallback2 iMedolCallback2) {
        // Errors from this request go only to onOptionOIError on the second callback.
        RetrofitManager.getInstance().create().getOptionOI(map)
                .compose(CommonSchedulers.<SrcOptionOIBean>io2main())
                .subscribe(new CommonOberver<SrcOptionOIBean>() {
                    @Override
                    public void onNext(SrcOptionOIBean bean) {
                        iMedolCallback2.onOptionOISuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        iMedolCallback2.onOptionOIError(e);
                    }
                });
    }
}
