/*
 * Hosts the option-signal screen: it titles the screen for supported app flavors and fills a
 * ViewPager2 with a single signal page chosen by flavor. initView finds the views and initData
 * uses them, so initView must run first. SCANNER, SIGNAL and PENNY page an OptionSignalFragment,
 * OPTION pages a PremiumSignalFragment, and both hide option_signal_layout. Any other flavor,
 * OPTION_SCANNER included, gets no pager adapter.
 */
package com.pribevex.stockscanner.view.fragment;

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
import com.pribevex.stockscanner.utils.TitleBarConfigHelper;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.view.fragment.signal.PremiumSignalFragment;

import java.util.ArrayList;
import java.util.List;

public class OptionFragment extends BaseFragment {

    private ViewPager2 viewPager;

    private TabLayout tabLayout;

    private LinearLayout layout;

    /**
     * Holds the pages the adapter serves; each supported flavor adds exactly one in initData.
     */
    private List<Fragment> list = new ArrayList<>();
    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_option;
    }

    @Override
    protected void initView() {
        super.initView();

          // The empty cases fall through, so SCANNER, SIGNAL, PENNY, OPTION_SCANNER and OPTION all
          // get the option-signal title. Other flavors get no title.
          switch (PackageInfoUtil.getPackage()) {
              case SCANNER:
              case SIGNAL:
              case PENNY:
              case OPTION_SCANNER:

              case OPTION:
                  initTitle(App.getAppContext().getString(R.string.fragment_title_option_signal));
                  break;
              default:

                  break;
          }
        tabLayout = getView().findViewById(R.id.option_signal_tab);
        viewPager = getView().findViewById(R.id.option_signal_vp2);
        layout = getView().findViewById(R.id.option_signal_layout);
    }


    @Override
    protected void initData() {
        super.initData();
        switch (PackageInfoUtil.getPackage()) {
            case SCANNER:
            case SIGNAL:
            case PENNY:
                layout.setVisibility(View.GONE);
                list.add(new OptionSignalFragment());
                // The adapter reads list on demand, so the page must be added before it is set.
                viewPager.setAdapter(new MyPagerAdapter(this));
                break;
            case OPTION:
                layout.setVisibility(View.GONE);
                list.add(new PremiumSignalFragment());
                viewPager.setAdapter(new MyPagerAdapter(this));
                break;
            default:

                break;
        }
    }

    public class MyPagerAdapter extends FragmentStateAdapter {

        // The page is this fragment's child, so it goes with this fragment.
        public MyPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance rather than creating a new one. With the single page
            // added in initData, position 0 returns it.
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }


    private void initTitle(String title) {
        // A null title or a missing view leaves the title bar untouched.
        if (title == null) return;
        // The title bar can only be configured once the fragment view exists
        View root = getView();
        if (root == null) return;
        TitleBarConfigHelper.configureSignalTitleBar(this, root,title);
    }
}
