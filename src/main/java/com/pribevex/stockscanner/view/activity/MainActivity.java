/*
 * Main screen that lays out a left menu fragment and a right content fragment in a
 * SlidingPaneLayout. The layout is kept in a static field so other code can open the menu through
 * openPaneLayout. onDestroy clears that field only while it still holds this activity's layout.
 * Every touch event is first handed to the MyOnTouchListener objects that fragments add and remove
 * through the register and unregister methods, and then goes through normal dispatch. The pane
 * slide callbacks do nothing.
 */
package com.pribevex.stockscanner.view.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.interfaces.MyOnTouchListener;
import com.pribevex.stockscanner.view.fragment.LeftMenuFragment;
import com.pribevex.stockscanner.view.fragment.RightContentFragment;

import java.util.ArrayList;

/**
 * 股票App的主Activity。通过SlidingPaneLayout摆放左侧菜单和右侧内容两个Fragment。
 */
public class MainActivity extends BaseActivity implements SlidingPaneLayout.PanelSlideListener  {

    /**
     * Static so openPaneLayout can be called without an instance; it holds the most recently
     * created activity's layout until that activity is destroyed.
     */
    private static SlidingPaneLayout mRootSPL;
    private LeftMenuFragment mLeftFragment;
    private RightContentFragment mRightFragment;

    /*** 保存MyOnTouchListener接口的列表 意思是可以拦截Touch事件 */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        //从布局中查找出SlidingPaneLayout组件
        mRootSPL = this.findViewById(R.id.spl_root);


        // Both fade colors are transparent, so neither pane is tinted while the menu slides over
        // or away.
        mRootSPL.setCoveredFadeColor(getResources().getColor(R.color.transparent));
        mRootSPL.setSliderFadeColor(getResources().getColor(R.color.transparent));

        //通过FragmentManager的findFragmentById方法，通过FragmentID找到相应的Fragment
        mLeftFragment = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_leftmenu);
        // Both fragments are declared in the layout and found by id here, not created in code.
        mRightFragment = (RightContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_rightcontent);

        //给SPL设置PanelSlideListener监听
        mRootSPL.setPanelSlideListener(this);

    }

    /**
     * 展开左边滑动菜单
     */
    public static  void openPaneLayout() {
        // Works only between a MainActivity's initView and its onDestroy; before the first
        // initView, or after onDestroy clears the field, mRootSPL is null.
        mRootSPL.openPane();
    }

    /**
     * 创建一个新的实例 LeftMenuFragment
     */
    public static LeftMenuFragment newInstance() {
        // Builds a LeftMenuFragment with an empty argument bundle; the menu this activity shows
        // comes from the layout instead.
        LeftMenuFragment fragment = new LeftMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int provideLayoutId() {
        return R.layout.activity_main;
    } //布局

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets go of this activity's layout unless a newer one has replaced it.
        if (mRootSPL == findViewById(R.id.spl_root)) {
            mRootSPL = null;
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelOpened(View panel) {

    }

    @Override
    public void onPanelClosed(View panel) {

    }
    /**
     * 重写分发方法，先把触摸事件交给已注册的监听器
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners run in registration order, null entries are skipped and the onTouch result is
        // not used. They can only watch the event, which always goes on to the normal dispatch
        // afterwards.
        for (MyOnTouchListener listener : onTouchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     * @param listener 注册对象
     */
    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        // A listener added twice is called twice per event; unregistering it removes just one
        // occurrence.
        onTouchListeners.add(listener);
    }
    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     * @param listener 移除对象
     */
    public void unregisterMyOnTouchListener (MyOnTouchListener listener) {
        onTouchListeners.remove(listener);
    }

}
