/*
 * Shows three StockWorkingFragment pages in a ViewPager2 with a tab strip, one page per signal
 * type: working, long-term and closed. initData builds the pages into list. MyPagerAdapter serves
 * them by position, while TabLayoutMediator labels each tab from title at the same index, so list
 * and title must keep the same length and order.
 */
package com.pribevex.stockscanner.view.fragment.signal;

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
import com.pribevex.stockscanner.utils.analytics.Analytic;

import java.util.ArrayList;
import java.util.List;

public class PremiumSignalFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private List<Fragment> list = new ArrayList<>();
    /**
     * Indexed by tab position in step with list: position 0 is the WORKING page, 1 is LONG_TERM
     * and 2 is CLOSE.
     */
    private String[] title = {"Working", "Long-Term", "Closed"};

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_premium_signal;
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = getView().findViewById(R.id.signal_tab);
        viewPager = getView().findViewById(R.id.signal_vp2);
    }

    @Override
    protected void initData() {
        super.initData();
        list.add(StockWorkingFragment.newInstance(WorkingBean.WORKING));
        list.add(StockWorkingFragment.newInstance(WorkingBean.LONG_TERM));
        list.add(StockWorkingFragment.newInstance(WorkingBean.CLOSE));

        viewPager.setAdapter(new MyPagerAdapter(this));

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(title[position]);
                if (position == 0){
                    Analytic.onEvent("click_signal_working");
                }else if (position == 1){
                    Analytic.onEvent("click_signal_longterm");
                }else if (position == 2){
                    Analytic.onEvent("click_signal_closed");
                }
            }
        });
        mediator.attach();
    }

    public class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the instance prebuilt in initData rather than a new one. position ranges
            // from 0 to getItemCount minus 1.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
