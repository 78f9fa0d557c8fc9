/*
 * Crypto signal screen with three tab pages of SwingFragment, plus a horizontal strip of stat
 * cards for three fixed symbols. initData builds one request Observable per symbol and hands the
 * array to StatResultPresenter. Each request writes its symbol into the response, and
 * onStatResultSuccess uses it to replace that symbol's placeholder in statBeans. dataArrayList and
 * statBeans stay index-aligned, and tabTitle, tabIcon and the page list share indexes too. The
 * package flavor decides whether the app bar row scrolls and whether the title and banner appear.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.model.bean.WorkingBean;
import com.pribevex.stockscanner.presenter.StatResultPresenter;
import com.pribevex.stockscanner.utils.BannerDisplay;
import com.pribevex.stockscanner.utils.RecyclerViewDecoration;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.adapter.HomeRecAdapter;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CryptoSignalFragment extends BaseFragment<StatResultPresenter> implements StatResultContract.IView {
    public static final String TAG = "CryptoSignalFragment";
    private TabLayout homeTab;
    private ViewPager homeVp;
    private RecyclerView homeRec;
    /**
     * Symbols shown in the card strip; entry i pairs with statBeans entry i.
     */
    private List<WatchListNameBeen.Data> dataArrayList = new ArrayList<>();
    private StatResultPresenter statResultPresenter;
    private AppBarLayout appBarLayout;
    /**
     * One placeholder per symbol, added before its request starts and replaced when that symbol's
     * result arrives.
     */
    private List<StatBean> statBeans =new ArrayList<>();
    private HomeRecAdapter homeRecAdapter;
    private List<Fragment>list= new ArrayList<>();
    /**
     * Titles and icons are indexed by tab position and must have an entry for each page in list.
     */
    private String[] tabTitle = {"Swing Crypto", "Invest Crypto", "Closed Crypto"};
    private int[] tabIcon = {R.drawable.hometab_icon_swing, R.drawable.hometab_icon_invest, R.drawable.hometab_icon_close};

    @Override
    protected StatResultPresenter providePresenter() {
        statResultPresenter=new StatResultPresenter();
        return statResultPresenter;
    }

    @Override
    protected void initView() {
        super.initView();
        homeTab=getView().findViewById(R.id.home_tab);
        homeVp=getView().findViewById(R.id.home_vp2);
        homeRec=getView().findViewById(R.id.home_rec);
        appBarLayout=getView().findViewById(R.id.home_appBar);
        // Takes the app bar's second child. Flags of 0 keep it fixed, while SCROLL_FLAG_SCROLL
        // lets it scroll away with the content.
        AppBarLayout.LayoutParams barParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(1).getLayoutParams();
        // The SIGNAL, SCANNER and PENNY packages get no title bar or banner; every other package
        // shows the title "Signal" and the crypto signal banner.
        if(PackageInfoUtil.getPackage()==PackageInfoUtil.Package.SIGNAL ||PackageInfoUtil.getPackage()==PackageInfoUtil.Package.SCANNER
                ||PackageInfoUtil.getPackage()==PackageInfoUtil.Package.PENNY) {
            barParams.setScrollFlags(0);
        }else {
            initTitle("Signal");
            new BannerDisplay(getContext(),PremiumMemberPurchaseType.CRYPTO_SIGNAL).signalBannerShow(getView());
            barParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        }
    }
    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_crypto_signal;
    }

    @Override
    protected void initData() {
        super.initData();
        homeRec.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        homeRecAdapter = new HomeRecAdapter(getContext());
        homeRec.setAdapter(homeRecAdapter);
        homeRec.addItemDecoration(new RecyclerViewDecoration(20,0,20,40));
        // Page types 1 to 3 correspond in order to the tab titles Swing, Invest and Closed. A view
        // built again fills the list anew; the pages are this fragment's children.
        list.clear();
        list.add(SwingFragment.newInstance(WorkingBean.WORKING));
        list.add(SwingFragment.newInstance(WorkingBean.LONG_TERM));
        list.add(SwingFragment.newInstance(WorkingBean.CLOSE));
        homeVp.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        homeTab.setupWithViewPager(homeVp);
        resetTablayout();
        dataArrayList.add(new WatchListNameBeen.Data("BTC-USD", "Bitcoin"));
        dataArrayList.add(new WatchListNameBeen.Data("ETH-USD", "Ethereum"));
        dataArrayList.add(new WatchListNameBeen.Data("DOGE-USD", "Dogecoin"));
        requestData();


    }

    private void requestData() {
        // Raw Observable array with one slot per symbol, filled in the same order as
        // dataArrayList.
        Observable[] observables = new Observable[dataArrayList.size()];
        for (int i = 0; i < dataArrayList.size(); i++) {
            // The placeholder is added before the request is built, so index i already exists when
            // onStatResultSuccess calls set on it.
            StatBean statBean=new StatBean();
            statBeans.add(statBean);
            // finalI is a fixed copy of i that the anonymous Consumer can capture.
            int finalI=i;
            Observable<StatBean> stat = RetrofitManager.getInstance().create().getStatResultList(dataArrayList.get(i).getSym())
                    .doOnNext(new Consumer<StatBean>() {
                @Override
                public void accept(StatBean statBean1) throws Exception {
                    // Writes the requested symbol into the result, because onStatResultSuccess
                    // matches results to cards by this value.
                    statBean1.getData().setSym(dataArrayList.get(finalI).getSym());
                }
            }).subscribeOn(Schedulers.io());
            observables[i]=stat;
        }
        statResultPresenter.statResult(observables);
        // Names and placeholders are shown right away, before any result arrives.
        homeRecAdapter.setDataName(dataArrayList);
        setAdapter();
    }

    @Override
    public void onStatResultSuccess(StatBean statBean) {
        Log.e("TAG", "signal148 onStatResultSuccess: " );
        if (statBean == null) {
            return;
        }
        if(statBean.getData()==null){
            return;
        }
        // Every index whose symbol matches is replaced. For example, a result tagged "ETH-USD"
        // replaces index 1.
        for (int i = 0; i < dataArrayList.size(); i++) {
            if(statBean.getData().getSym().equals(dataArrayList.get(i).getSym())){
                Log.e("TAG", "signal154 onStatResultSuccess: "+i);
                statBeans.set(i,statBean);
            }
        }
        setAdapter();
    }

    private void setAdapter() {
        homeRecAdapter.setData(statBeans);
        homeRecAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class that serves the pages straight from the outer list, by position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
    {
        public MyPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }
        @Override
        public Fragment getItem(int i)
        {
            return list.get(i);
        }
        @Override
        public int getCount()
        {
            return list.size();
        }
    }
    /**
     * 自定义tabitem
     */
    public View getTabView(int position) {
        // A position past the end of tabTitle or tabIcon, anything above 2 here, throws
        // ArrayIndexOutOfBoundsException.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.home_tab_item, null);
        TextView tv = v.findViewById(R.id.tab_text);
        tv.setText(tabTitle[position]);
        ImageView img = v.findViewById(R.id.tab_icon);
        img.setImageResource(tabIcon[position]);
        return v;
    }
    private void resetTablayout() {
        // First gives each tab its plain title, then replaces each tab's content with the custom
        // view carrying the icon.
        for (int i = 0; i < list.size(); i++) {
            homeTab.getTabAt(i).setText(tabTitle[i]);
        }
        for (int i = 0; i < homeTab.getTabCount(); i++) {
            TabLayout.Tab tab = homeTab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
    }
    /**
     * Errors are ignored, so the affected cards keep their placeholders.
     */
    @Override
    public void onStatErrorError(Throwable e) {

    }
    private void initTitle(String titlename){
        // The title bar is only made visible on this branch. The more button opens the pane
        // layout, and the search button starts SearchActivity.
        View view = getView().findViewById(R.id.add_title);
        view.setVisibility(View.VISIBLE);
        TextView textView = view.findViewById(R.id.title_name);

        textView.setText(titlename);
        ImageView more = getView().findViewById(R.id.title_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openPaneLayout();
            }
        });
        ImageView search=view.findViewById(R.id.title_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }
}
