/*
 * Builds the side menu's rows and shows them in a RecyclerView through MenuAdapter. addData
 * rebuilds the shared itemList from scratch, in this order: a push-notification row, upgrade rows
 * for products the user lacks, special-offer rows, then feedback, disclaimer, privacy, terms and a
 * version row. The list is rebuilt in onCreateView, on each onStart and on every emission of the
 * register fetch subject. Each rebuild after the first is followed by notifyDataSetChanged. The
 * adapter holds this same list instance, so refilling it in place is what changes the visible
 * rows.
 */
package com.pribevex.stockscanner.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.enumpackage.MenuItemLayoutType;
import com.pribevex.stockscanner.enumpackage.MenuType;
import com.pribevex.stockscanner.model.bean.MenuBean;
import com.pribevex.stockscanner.model.bean.RegisterBean;
import com.pribevex.stockscanner.utils.baseutils.CommonOberver;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.bean.PremiumBean;
import com.pribevex.stockscanner.utils.member.bean.PremiumConfig;
import com.pribevex.stockscanner.utils.member.bean.PremiumFeatureTag;
import com.pribevex.stockscanner.utils.member.bean.PremiunFeatureTagList;
import com.pribevex.stockscanner.utils.sp.RegisterManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class LeftMenuFragment extends BaseFragment {

    private static final String TAG = "LeftMenuFragment";

    @Nonnull
    private final List<MenuBean> itemList = new ArrayList<>();

    private MenuAdapter adapter;

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_leftmenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leftmenu, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.leftmenu_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list must be filled before the adapter is built so the first layout already has
        // rows.
        addData();
        adapter = new MenuAdapter(getContext(), itemList);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Each emission rebuilds the rows, because the register data read by addSpecialItem
        // decides whether special-offer rows show. onNext dereferences adapter, so it relies on
        // onCreateView having set it. Errors are ignored, and the current rows stay.
        RegisterManager.getRegInstance().getRegisterFetchPublishSubject().subscribe(new CommonOberver<Object>() {
            @Override
            public void onNext(Object obj) {
                Logger.t(TAG).e("onNext: aaaaa");
                addData();
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    void addData() {
        // Clearing first keeps repeated calls from onCreateView, onStart and the register subject
        // from duplicating rows. With every product configured and unowned and no special row
        // hidden, the list holds 14 rows: 1 notice, 5 upgrade, 3 special and 5 fixed. With all
        // products owned it holds 6.
        itemList.clear();

        itemList.add(new MenuBean(R.mipmap.signal_select, App.getAppContext().getString(R.string.enable_push), MenuItemLayoutType.TYPE_ONE, MenuType.notice));

        addPremiumItems();

        addSpecialBranch();

        itemList.add(new MenuBean(R.drawable.feedback_tint_grey,App.getAppContext().getString(R.string.app_feedback), MenuItemLayoutType.TYPE_ONE, MenuType.feedback));
        itemList.add(new MenuBean(R.drawable.ic_disclaimer_tint_menu_icon, App.getAppContext().getString(R.string.menu_disclaimer), MenuItemLayoutType.TYPE_ONE, MenuType.disclaimer));
        itemList.add(new MenuBean(R.mipmap.prvacy, App.getAppContext().getString(R.string.privacy), MenuItemLayoutType.TYPE_ONE, MenuType.privacy));
        itemList.add(new MenuBean(R.mipmap.term, App.getAppContext().getString(R.string.terms), MenuItemLayoutType.TYPE_ONE, MenuType.term));
        // This is the only TYPE_TWO row, so MenuAdapter binds it with the holder that also shows
        // the version name.
        itemList.add(new MenuBean(R.mipmap.version, App.getAppContext().getString(R.string.app_version), MenuItemLayoutType.TYPE_TWO, MenuType.app_version));

    }


    /**
     * Adds one upgrade entry per product, in this order, skipping products that have no configured
     * plans or are already owned or forced by register.
     */
    void addPremiumItems() {
        // MenuAdapter sends all five of these MenuTypes to the same premiumJump, which opens by
        // the product type stored on the row. The MenuType paired with each product only tags the
        // row.
        addItem(PremiumMemberPurchaseType.SCREENER, App.getAppContext().getString(R.string.upgrade_screener), MenuType.scr);
        addItem(PremiumMemberPurchaseType.STOCK_SIGNAL, App.getAppContext().getString(R.string.upgrade_stock_signal), MenuType.ana);
        addItem(PremiumMemberPurchaseType.ANALYSIS, App.getAppContext().getString(R.string.upgrade_analysis), MenuType.stock);
        addItem(PremiumMemberPurchaseType.OPTION_SIGNAL, App.getAppContext().getString(R.string.upgrade_option_signal), MenuType.option);
        addItem(PremiumMemberPurchaseType.CRYPTO_SIGNAL, App.getAppContext().getString(R.string.upgrade_crypto_signal), MenuType.crypto);
    }

    void addSpecialBranch() {
        // Only these three products get a special-offer row; SCREENER and ANALYSIS never do.
        addSpecialItem(PremiumMemberPurchaseType.STOCK_SIGNAL, App.getAppContext().getString(R.string.upgrade_stock_special), MenuType.stock_special);
        addSpecialItem(PremiumMemberPurchaseType.OPTION_SIGNAL, App.getAppContext().getString(R.string.upgrade_option_special), MenuType.option_special);
        addSpecialItem(PremiumMemberPurchaseType.CRYPTO_SIGNAL, App.getAppContext().getString(R.string.upgrade_crypto_special), MenuType.crypto_special);
    }

    List<PremiumBean> getList(PremiumMemberPurchaseType type, ArrayList<PremiumFeatureTag> tags) {
        PremiumConfig premiumConfig = PremiumConfig.getInstance();
        // Returns the configured plans for the product, filtered by the given tags. Callers here
        // only test whether the result is empty.
        List<PremiumBean> list = premiumConfig.getPremiumList(type, tags);
        return list;
    }

    void addItem(PremiumMemberPurchaseType type, String title, MenuType menuType) {
        // A row is added only when the normal-feature plan list is non-empty and the user lacks
        // permission. For example, an unowned product with no configured plans gets no row.
        List<PremiumBean> list = getList(type, PremiunFeatureTagList.premiumFeature_Nornmal());
        if (list.size() > 0) {
            if (!PremiumMemberSP.getPayInstance().isHasPermission(type)) {
                MenuBean menuBean = new MenuBean(R.mipmap.upgrde_screener, title, MenuItemLayoutType.TYPE_ONE, menuType);
                // premiumJump in MenuAdapter reads this type; a row without it does nothing on
                // tap.
                menuBean.setPmpType(type);
                itemList.add(menuBean);
            }
        }
    }

    void addSpecialItem(PremiumMemberPurchaseType type, String title, MenuType menuType) {
        boolean hasPermission = PremiumMemberSP.getPayInstance().isHasPermission(type);
        // Unlike addItem, no plan list is checked here; the product's register entry decides
        // visibility.
        RegisterBean.DataBean.PremiumInfoBean.BBean bBean = RegisterManager.getRegInstance().getBBean(type);
        // A missing register entry defaults to showing the row, so with no entry every unowned
        // special product is listed. A present entry shows the row only if its
        // upgrade_special_show flag is true.
        boolean ifhas = bBean == null ? true : bBean.isUpgrade_special_show();
        if (!hasPermission && ifhas) {
            MenuBean menuBean = new MenuBean(R.mipmap.upgrde_screener, title, MenuItemLayoutType.TYPE_ONE, menuType);
            menuBean.setPmpType(type);
            itemList.add(menuBean);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.t(TAG).e("onStart: aaaaaaa");
        // Rebuilding on each start picks up permission changes made while the fragment was
        // stopped.
        addData();
        adapter.notifyDataSetChanged();
    }

}
