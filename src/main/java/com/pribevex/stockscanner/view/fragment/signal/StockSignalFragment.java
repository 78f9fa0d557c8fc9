/*
 * Hosts a single PremiumSignalFragment page in a ViewPager2 below a stock signal banner, and
 * reports resume and pause to the analytics agent. initView and initData both switch on the app
 * package from PackageInfoUtil. Every listed package takes the same branch, which sets the title,
 * hides signal_layout and installs the pager adapter. A package value outside the list would skip
 * all three steps, leaving the pager without an adapter.
 */
package com.pribevex.stockscanner.view.fragment.signal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.utils.BannerDisplay;
import com.pribevex.stockscanner.utils.TitleBarConfigHelper;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the premium signal page inside a view pager.
 */

public class StockSignalFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private List<Fragment> list = new ArrayList<>();
    private LinearLayout layout;

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_signal;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only the listed package values set the title text; the view lookups below run for any
        // package.
        switch (PackageInfoUtil.getPackage()) {
            case SCANNER:
            case SIGNAL:
            case PENNY:
            case CRYPTO:
            case OPTION:
            case OPTION_SCANNER:
            case UNKNOWN:

                initTitle(App.getAppContext().getString(R.string.fragment_title_stock_signal));
                break;

        }
        tabLayout = getView().findViewById(R.id.signal_tab);
        viewPager = getView().findViewById(R.id.signal_vp2);
        layout = getView().findViewById(R.id.signal_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // The banner is built for the STOCK_SIGNAL purchase type and attached to this fragment's
        // view.
        BannerDisplay display = new BannerDisplay(getContext(), PremiumMemberPurchaseType.STOCK_SIGNAL);
        display.signalBannerShow(getView());
        switch (PackageInfoUtil.getPackage()) {
            case SCANNER:
            case SIGNAL:
            case PENNY:
            case CRYPTO:
            case OPTION:
            case OPTION_SCANNER:
            case UNKNOWN:
                layout.setVisibility(View.GONE);

                // After one call of initData the pager holds this single page, so getItemCount
                // returns 1.
                list.add(new PremiumSignalFragment());

                viewPager.setAdapter(new MyPagerAdapter(this));
        break;
    }
}

@Override
public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the agent sees each period in which this fragment is
        // resumed.
        MobclickAgent.onResume(getContext());
        }

@Override
public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        }

/**
 * A null title or a missing view leaves the title bar untouched; otherwise TitleBarConfigHelper
 * configures it.
 */
private void initTitle(String titleStr) {
        if (titleStr == null) {
            return;
        }
        View fragmentView = getView();
        if (fragmentView == null) {
            return;
        }
        TitleBarConfigHelper.configureSignalTitleBar(this, fragmentView, titleStr);
    }

public class MyPagerAdapter extends FragmentStateAdapter {
    public MyPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int position) {
        // Serves the fragment prebuilt in initData by position, not a fresh instance.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
}
