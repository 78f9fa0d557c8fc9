/*
 * Hosts two pages of OptionOpenFragment, open and closed signals, in a ViewPager2 with a
 * TabLayout. initView sets the title bar unless the package is SIGNAL, SCANNER or PENNY, and finds
 * the tab and pager views. initData shows the option-signal banner, attaches the pager adapter,
 * fills list with one template fragment per type and attaches a TabLayoutMediator. The mediator
 * labels each tab with a custom view from getTabView. The adapter builds each page anew from the
 * type stored in the matching list entry's arguments.
 */
package com.pribevex.stockscanner.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.utils.BannerDisplay;
import com.pribevex.stockscanner.utils.TitleBarConfigHelper;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;

import java.util.ArrayList;
import java.util.List;

public class OptionSignalFragment extends BaseFragment {

    private TabLayout optionTab;
    private ViewPager2 optionVp;
    /**
     * Indexed by tab position, so its order must match list: position 0 is the WORKING page and 1
     * is the OPTION_CLOSE page.
     */
    private String[] tabTitle = new String[]{"Open Signal", "Closed Signal"};
    /**
     * Only the arguments and the size of these entries are read, in createFragment and
     * getItemCount; the entries themselves are never shown as pages.
     */
    private List<Fragment> list = new ArrayList<>();

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_option_signal;
    }

    @Override
    protected void initView() {
        super.initView();
        // The title bar is set up only when the package is none of these three.
        if (!(PackageInfoUtil.getPackage() == PackageInfoUtil.Package.SIGNAL || PackageInfoUtil.getPackage() == PackageInfoUtil.Package.SCANNER || PackageInfoUtil.getPackage() == PackageInfoUtil.Package.PENNY)) {
            initTitle("Option Signal");
        }

        optionTab = getView().findViewById(R.id.option_tab);
        optionVp = getView().findViewById(R.id.option_vp2);
    }

    @Override
    protected void initData() {
        super.initData();
        BannerDisplay bannerDisplay = new BannerDisplay(getContext(), PremiumMemberPurchaseType.OPTION_SIGNAL);
        bannerDisplay.signalBannerShow(getView());
        // The pages are this fragment's children, so they go with its view.
        // The adapter is attached before list is filled; the two fragments are added right after,
        // before the mediator builds the tabs. A view built again fills the list anew.
        optionVp.setAdapter(new MyPagerAdapter(this));
        list.clear();
        list.add(OptionOpenFragment.newInstance(WorkingBean.WORKING));
        list.add(OptionOpenFragment.newInstance(WorkingBean.OPTION_CLOSE));
        // attach asks the strategy for each position up to the adapter's count, so list must
        // already hold both entries at this point.
        new TabLayoutMediator(optionTab, optionVp, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setCustomView(getTabView(position));
            }
        }).attach();
    }

    public View getTabView(int currentPosition) {
        // Inflated with no parent, so layout params on the layout's root are not applied here; the
        // tab sizes the custom view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.signal_tab_item, null);
        TextView textView = view.findViewById(R.id.tab_text);
        textView.setText(tabTitle[currentPosition]);
        return view;
    }

    /**
     * Returns without change on a null title or before the view exists.
     */
    private void initTitle(String title) {
        if (title == null) {
            return;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        TitleBarConfigHelper.configureSignalTitleBar(this, view, title);
    }

    public class MyPagerAdapter extends FragmentStateAdapter {

        /**
         * Built from this fragment, so the pages live in its child fragment manager and follow its
         * lifecycle.
         */
        public MyPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns a new page of the type of the position's listed page on each call.
            return OptionOpenFragment.newInstance(list.get(position).getArguments().getInt(OptionOpenFragment.OPTION_TYPE));
        }

        @Override
        public int getItemCount() {
            // Two after initData fills the list; zero before that.
            return list.size();
        }

    }
}
