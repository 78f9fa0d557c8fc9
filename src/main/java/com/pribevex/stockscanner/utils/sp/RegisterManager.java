/*
 * Keeps the register data returned by the server and answers premium-related questions from it.
 * initialize starts a request through RegisterPresenter, with this object as the view.
 * onRegisterSuccess saves the returned bean to the "register_sp" file and emits on the
 * register-fetch subject; the subscriber on that subject re-reads the stock-signal permission and
 * pushes it on the premium-signal subject. Each premium getter goes through getPremiumInfo, which
 * loads the bean via gainBean and walks down to the premium info for the given purchase type. When
 * a link is missing, the getters fall back to null, false, true, an empty list or a default index.
 */
package com.pribevex.stockscanner.utils.sp;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.contract.RegisterContract;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.presenter.RegisterPresenter;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class RegisterManager implements RegisterContract.IView {
    private static final String TAG = RegisterManager.class.getSimpleName();

    /**
     * Created eagerly when the class loads; callers reach this one instance through
     * getRegInstance, since the constructor is private.
     */
    private static RegisterManager regInstance = new RegisterManager();
    /**
     * In-memory copy of the saved bean, filled lazily by gainBean.
     */
    private RegisterBean registerBean = null;

    /**
     * Emits one plain Object per successful register response; only the arrival of an event
     * matters, not its value.
     */
    private PublishSubject<Object> registerFetchPublishSubject = PublishSubject.create();

    /**
     * Carries the stock-signal permission. A PublishSubject delivers to each subscriber only the
     * values emitted after it subscribes.
     */
    private PublishSubject<Boolean> premiumSignalPublishSubject = PublishSubject.create();

    public PublishSubject<Object> getRegisterFetchPublishSubject() {
        return registerFetchPublishSubject;
    }

    public PublishSubject<Boolean> getPremiumSignalPublishSubject() {
        return premiumSignalPublishSubject;
    }

    //Singleton pattern
    private RegisterManager() {
    }

    /**
     * Each call builds a new presenter, starts a new request and adds another subscriber to the
     * register-fetch subject.
     */
    public void initialize() {
        String packageName = App.packageName;
        String versionName = PackageInfoUtil.getVersionName();

        RegisterPresenter presenter = new RegisterPresenter();
        presenter.setiView(this);
        presenter.registerResult(packageName, versionName);

        //set premium signal flag
        Boolean isEnable = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.STOCK_SIGNAL);
        // Emits the permission known before the server answers; the subscriber below emits again
        // once a response arrives.
        getPremiumSignalPublishSubject().onNext(isEnable);

        getRegisterFetchPublishSubject().subscribe(new CommonOberver<Object>() {
            @Override
            public void onNext(Object o) {
                //set premium signal flag
                Boolean isEnable = PremiumMemberSP.getPayInstance().isHasPermission(PremiumMemberPurchaseType.STOCK_SIGNAL);
                getPremiumSignalPublishSubject().onNext(isEnable);
                Logger.t(TAG).i("update premium signal flag");
            }

            @Override
            public void onError(Throwable e) {
                Logger.t(TAG).i("update premium signal flag error");
            }
        });
    }

    /*
    single Instance
     */
    public static RegisterManager getRegInstance() {
        return regInstance;
    }

    /*
    获取 当前 data bean
     */
    public RegisterBean gainBean(Context context) {
        // The first non-null bean read from preferences is cached in the field, and later calls
        // return it without reading the file again. Until something has been saved, this returns
        // null.
        if (registerBean == null) {
            ListDataSave dataSave = new ListDataSave(context, "register_sp");
            RegisterBean bean = dataSave.getBean("registerBean", RegisterBean.class);
            if(bean != null) {
                registerBean = bean;
            }
        }
        return registerBean;
    }

    /**
     * True only when the premium info and its B bean both exist and is_show is set; any missing
     * part gives false.
     */
    public boolean getForceHasPermission(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return false;
        }
        RegisterBean.DataBean.PremiumInfoBean.BBean bBean = premiumInfo.getB();
        if (bBean == null) {
            return false;
        }
        return bBean.isIs_show();
    }

    public RegisterBean.DataBean.PremiumInfoBean.SortIndexBean getMaskIndex(PremiumMemberPurchaseType type) {
        // Built-in default, returned when there is no premium info or when the info has no
        // sig_sort_index.
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean sortIndex = new RegisterBean.DataBean.PremiumInfoBean.SortIndexBean(1, 1, 10000);
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return sortIndex;
        }
        RegisterBean.DataBean.PremiumInfoBean.SortIndexBean sortIndexBean = premiumInfo.getSig_sort_index();

        return sortIndexBean == null ? sortIndex : sortIndexBean;
    }


    public RegisterBean.DataBean.PremiumInfoBean.SpecialDialogTextBean getSpecialDialogBean(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return null;
        }

        return premiumInfo.getSpecial_dialog_text();
    }

    public RegisterBean.DataBean.PremiumInfoBean.BannerTextBean getBannerTextBean(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return null;
        }

        return premiumInfo.getDiscount_banner_text();
    }

    /**
     * Unlike getForceHasPermission, this defaults the other way: with no B bean, the banner counts
     * as shown.
     */
    public boolean getIsBannerShow(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean.BBean bBean = getBBean(type);
        if (bBean == null) {
            return true;
        }

        return bBean.isIs_discount_banner_show();
    }

    public RegisterBean.DataBean.PremiumInfoBean.BBean getBBean(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return null;
        }

        return premiumInfo.getB();
    }

    /**
     * Package-private lookup behind the premium getters. It uses the application context, so
     * callers need no Context, and it returns null when the bean or its data is absent.
     */
    RegisterBean.DataBean.PremiumInfoBean getPremiumInfo(@Nonnull PremiumMemberPurchaseType type) {
        RegisterBean registerBean = gainBean(App.getAppContext());
        if (null == registerBean) {
            return null;
        }
        RegisterBean.DataBean data = registerBean.getData();
        if (null == data) {
            return null;
        }
        return data.getPremiumInfo(type);
    }

    public RegisterBean.DataBean.PremiumInfoBean.PremiumDialogBean getPremiumDialog(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return null;
        }

        return premiumInfo.getDialog();
    }

    /**
     * Never returns null: a missing premium info or content list becomes a new empty list.
     */
    public List<RegisterBean.DataBean.PremiumInfoBean.PremiumContentBean> getPremiumContentList(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return new ArrayList<>();
        }
        List<RegisterBean.DataBean.PremiumInfoBean.PremiumContentBean> premium_contents = premiumInfo.getPremium_contents();
        return premium_contents == null ? new ArrayList<>() : premium_contents;
    }

    /**
     * Needs three non-null links: the premium info, its feature text and that text's feature list.
     * A gap at any of them gives an empty list.
     */
    public List<String> getPremiumFeatureList(PremiumMemberPurchaseType type) {
        RegisterBean.DataBean.PremiumInfoBean premiumInfo = getPremiumInfo(type);
        if (premiumInfo == null) {
            return new ArrayList<>();
        }

        RegisterBean.DataBean.PremiumInfoBean.FeatureTextBean featureTextBean = premiumInfo.getFeature_text();
        if (featureTextBean == null) {
            return new ArrayList<>();
        }

        List<String> feature = featureTextBean.getFeature();
        return feature == null ? new ArrayList<>() : feature;
    }

    @Override
    public void onRegisterSuccess(RegisterBean registerBean) {
        // A null bean skips saving but still fires the event below, so the permission is
        // re-checked either way.
        if (registerBean != null) {
            //服务器返回的数据存储到本地
            ListDataSave listDataSave = new ListDataSave(App.getAppContext(), "register_sp");
            // setDataObject clears the file first, so "registerBean" is then the only key in
            // "register_sp".
            listDataSave.setDataObject("registerBean", registerBean);
        }

        Logger.t(TAG).i("on register success callback");
        // getRegInstance returns this same singleton, so this emits on this object's own subject.
        getRegInstance().getRegisterFetchPublishSubject().onNext(new Object());
    }

    @Override
    public void onRegisterError(Throwable throwable) {
        Logger.t(TAG).i("onRegisterError: %s", throwable);
    }

    @Override
    public Context context() {
        return null;
    }

}
