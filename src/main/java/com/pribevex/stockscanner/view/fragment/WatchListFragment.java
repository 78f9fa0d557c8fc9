/*
 * Shows one saved watch list at a time as a two-column table, with symbol names on the left and
 * per-symbol stat results on the right. A drawer of saved lists lets the user add, rename, delete
 * and switch lists. The drawer index is kept in the "mywatchlist_sp" preferences under "mylist",
 * and each list's symbols in a "stat_sp"+signal file. showList reads a list and starts one stat
 * request per symbol through the presenter; onStatResultSuccess and onStatErrorError then rebind
 * both tables. currentSignal names the visible list, and drawer taps push a signal into mySubject,
 * whose onStart subscription reloads the list and posts the signal on EventBus.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.contract.StatResultContract;
import com.pribevex.stockscanner.event.MyListEvent;
import com.pribevex.stockscanner.event.TouchEvent;
import com.pribevex.stockscanner.model.bean.MyListBean;
import com.pribevex.stockscanner.model.bean.StatBean;
import com.pribevex.stockscanner.model.bean.WatchListNameBeen;
import com.pribevex.stockscanner.presenter.StatResultPresenter;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.baseutils.RetrofitManager;
import com.pribevex.stockscanner.utils.sp.ListDataSave;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.activity.StatActivity;
import com.pribevex.stockscanner.view.adapter.WatchListLeftAdapter;
import com.pribevex.stockscanner.view.adapter.WatchListRightAdapter;
import com.pribevex.stockscanner.view.customize.CustomDialog;
import com.pribevex.stockscanner.view.customize.MyHorizontalScrollView;
import com.pribevex.stockscanner.view.customize.MyListView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the view side of StatResultContract: showList hands requests to
 * StatResultPresenter, and outcomes arrive through the IView callbacks below.
 */
public class WatchListFragment extends BaseFragment<StatResultPresenter> implements StatResultContract.IView {

    /**
     * Linked to content_horsv in initData, so scrolling the header row sideways scrolls the stat
     * columns with it, and the reverse.
     */
    private MyHorizontalScrollView title_horsv;
    /**
     * Both list views send a tap to clickItem with the same position, since row i on each side
     * belongs to the same symbol.
     */
    private MyListView left_container_listview;
    private MyHorizontalScrollView content_horsv;
    private MyListView right_container_listview;

    private LinearLayout noLayout;
    private String title;
    private WatchListNameBeen watchListNameBeen;
    /**
     * Number of symbols in the list last read by showList; it sizes the request array and the
     * placeholder list.
     */
    private int size;
    private WatchListLeftAdapter leftAdapter;
    private WatchListRightAdapter rightAdapter;

    private StatResultPresenter statResultPresenter;

    private DrawerLayout drawerLayout;
    private LinearLayout moreLayout;
    private RecyclerView mylistRec;
    private MyListAdapter myListAdapter;
    private ImageView addImage;
    /**
     * Holds -1 until onStart sets it from the saved lists; opening the add dialog raises it and
     * cancelling that dialog lowers it again.
     */
    private int listCount = -1;
    /**
     * Drawer row whose name, selection mark or menu was last tapped; rename and delete act on the
     * entry at this index of the saved list.
     */
    private int tappedPosition = -1;
    /**
     * Compared with listCount inside addDialog: they differ after the add button's post-increment,
     * and match when a rename sets both to the same value.
     */
    private int dialogListCount = -1;
    /**
     * Created in onStart; the drawer, the dialogs and list switching all read and write through
     * it, so they rely on onStart having run.
     */
    private ListDataSave mywatchlistSp;

    /**
     * Signal of the visible list; it picks the "stat_sp" file to load and the drawer row drawn as
     * selected.
     */
    private String currentSignal = "1";
    private List<MyListBean> myWatchList = new ArrayList<>();
    /**
     * Indexed like watchListNameBeen's data: entry i holds the stat result, or an empty
     * placeholder, for symbol i.
     */
    private List<StatBean> statBeans = new ArrayList<>();

    private PublishSubject<Integer> subject = PublishSubject.create();
    /**
     * Carries the signal of the list to show; its single live subscription is made in onStart.
     */
    private PublishSubject<String> mySubject = PublishSubject.create();
    private Disposable mySubjectDisposable;
    /**
     * Copied from the last sticky TouchEvent; when true, onStart reloads the current list.
     */
    private Boolean isStart = false;
    private TextView titleText;

    @Override
    protected StatResultPresenter providePresenter() {
        // The presenter is also kept in a field so showList can hand it requests directly.
        return statResultPresenter = new StatResultPresenter();
    }

    @Override
    protected void initView() {
        // All lookups go through getView(), so this must run once the fragment's layout is
        // inflated.
        super.initView();
        title_horsv = getView().findViewById(R.id.title_horsv);
        left_container_listview = getView().findViewById(R.id.left_container_listview);
        content_horsv = getView().findViewById(R.id.content_horsv);
        right_container_listview = getView().findViewById(R.id.right_container_listview);
        noLayout = getView().findViewById(R.id.no_layout);
        drawerLayout = getView().findViewById(R.id.watch_drawerLayout);
        // Locked closed, the drawer can't be swiped open; the more_list button set up in initTitle
        // opens it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        moreLayout = getView().findViewById(R.id.watch_more);
        mylistRec = getView().findViewById(R.id.mylist_rec);
        addImage = getView().findViewById(R.id.mylist_add_but);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each scroll view is given the other, so horizontal scrolling stays in step in both
        // directions.
        title_horsv.setScrollView(content_horsv);
        content_horsv.setScrollView(title_horsv);
        leftAdapter = new WatchListLeftAdapter(context());
        left_container_listview.setAdapter(leftAdapter);
        rightAdapter = new WatchListRightAdapter(context());
        right_container_listview.setAdapter(rightAdapter);

        setUserVisibleHint(true);

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting dialogListCount to listCount and then post-incrementing listCount makes
                // the two differ inside addDialog, which selects the "add" branch. For example,
                // with 3 lists, dialogListCount becomes 3, the hint is "Watch List3" and listCount
                // becomes 4.
                dialogListCount = listCount;
                String hint = "Watch List" + listCount++;
                addDialog("Add Watch List", hint, "Add", "Cancel");
            }
        });

        Log.e("TAG", "watch170 initData: stat_sp" + currentSignal);
        // currentSignal starts as "1", the signal given to the default first list in onStart, so
        // the first load reads the "stat_sp1" preferences.
        showList("stat_sp" + currentSignal);

        // Binds right away, so rows appear with empty stat placeholders before any response
        // arrives.
        setAdapter();

        right_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position);
            }
        });

        left_container_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(position);
            }
        });
    }

    private void clickItem(int position) {
        // position comes from either list view; a position at or beyond the data size is ignored
        // rather than read.
        List<WatchListNameBeen.Data> data = watchListNameBeen.getData();
        if (data.size() <=position){
            return;
        }
        WatchListNameBeen.Data all = data.get(position);
        // The detail screen gets the symbol and display name as the "SYM" and "NAME" extras.
        Intent intent = new Intent(getContext(), StatActivity.class);
        intent.putExtra("SYM", all.getSym());
        intent.putExtra("NAME", all.getName());
        Map<String, String> map = new HashMap<>();
        getContext().startActivity(intent);
        // The analytics event carries the lowercased symbol under "sym".
        map.put("sym", all.getSym().toLowerCase());
        Analytic.onEvent("click_watchlist", map);
    }

    /**
     * Loads the symbols stored under the preferences name and starts one stat request per symbol.
     * statBeans is first filled with empty placeholders, one per symbol. This lets
     * onStatResultSuccess replace entries by index as responses arrive in any order. With no
     * stored symbols, the empty view is shown, no request is made, and the tables are emptied.
     */
    private void showList(String name) {
        // Both holders are replaced on each load rather than cleared, and onStatResultSuccess
        // matches responses against the new ones.
        statBeans = new ArrayList<>();
        watchListNameBeen = new WatchListNameBeen();
        ListDataSave stockSp = new ListDataSave(getContext(), name);
        stockSp.get("id", "");
        // The symbols are stored as a list of WatchListNameBeen.Data under the "bean" key.
        List<WatchListNameBeen.Data> dataList = stockSp.getDataList("bean", WatchListNameBeen.Data.class);
        size = dataList.size();
        Log.e("TAG", "spSize: " + size);

        if (size == 0) {
            noLayout.setVisibility(View.VISIBLE);
            watchListNameBeen.setData(dataList);
            // Binding here empties both tables, since statBeans was just reset.
            setAdapter();
        } else {
            watchListNameBeen.setData(dataList);
            noLayout.setVisibility(View.GONE);
            // One request observable per symbol, in list order; the whole array is handed to the
            // presenter in one call.
            Observable[] observableSources = new Observable[size];

            for (int i = 0; i < size; i++) {
                StatBean bean = new StatBean();
                statBeans.add(bean);
                int finalI = i;
                // Each request fetches the stat result for symbol i and is subscribed on the io
                // scheduler, off the main thread.
                Observable<StatBean> observableSource = RetrofitManager.getInstance().create().getStatResultList(watchListNameBeen.getData().get(i).getSym()).doOnNext(new Consumer<StatBean>() {
                    @Override
                    public void accept(StatBean statBean) throws Exception {
                        // Each response is stamped with the symbol it was requested for (from this
                        // load's own list, not the field a later switch replaces), because
                        // onStatResultSuccess matches responses to rows by symbol.
                        statBean.getData().setSym(dataList.get(finalI).getSym());
                    }
                }).subscribeOn(Schedulers.io());
                observableSources[i] = observableSource;
            }
            statResultPresenter.statResult(observableSources);
        }
    }

    /**
     * 增加和修改
     */
    private void addDialog(String title,String hint,String positiveText,String negativeText) {
        // Shared by the add and rename branches; only the positive action differs between them.
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setHint(hint);
        // Add when the two counters differ, rename when they match; the callers set them to
        // choose.
        if (dialogListCount != listCount) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty entry falls back to the suggested name shown as the hint. For
                    // example, leaving the field blank in an add opened with 3 lists names the new
                    // list "Watch List3".
                    String listName = builder.getEdit().getText().toString();
                    if (listName.equals("")) {
                        listName = hint;
                    }
                    // The same millisecond timestamp becomes the new list's signal and the suffix
                    // of its "stat_sp" file, which ties the drawer entry to its symbols.
                    long currentTimeMillis = System.currentTimeMillis();

                    ListDataSave stockSp = new ListDataSave(getContext(), "stat_sp" + currentTimeMillis);
                    // Stores the timestamp under "id" in the new list's own preferences.
                    stockSp.put("id", currentTimeMillis + "");
                    WatchListNameBeen historyBeen = new WatchListNameBeen();
                    historyBeen.setSignal(currentTimeMillis + "");

                    // The saved index is reread, the new entry is appended at the end, and the
                    // whole list is written back.
                    List<MyListBean> myList = mywatchlistSp.getDataList("mylist", MyListBean.class);
                    Log.e("TAG", "watch266 onClick: " + myList.toString());

                        myList.add(new MyListBean(listName, currentTimeMillis + ""));

                    if (myList.size()!=0) {
                        mywatchlistSp.setDataList("mylist", myList);
                    }
                    // The drawer adapter is pointed at the updated list so the new row shows
                    // without reopening the drawer.
                    myListAdapter.setData(myList);
                    myListAdapter.notifyDataSetChanged();

                    dialog.dismiss();
                }
            });
        } else {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The rename fallback name is built from tappedPosition, the row position last
                    // tapped in the drawer. tappedPosition also selects which entry is renamed.
                    String fallbackName = "watch list" + tappedPosition;
                    // For example, renaming drawer row 2 with the field left blank stores the name
                    // "watch list2".
                    String newName = builder.getEdit().getText().toString();
                    if (newName.equals("")) {
                        newName = fallbackName;
                    }
                    // The saved index is reread so the rename applies to the stored order that
                    // tappedPosition refers to.
                    List<MyListBean> myList = mywatchlistSp.getDataList("mylist", MyListBean.class);
                    for (int j = 0; j < myList.size(); j++) {
                        // Only the entry at position tappedPosition is renamed; the other entries
                        // are written back unchanged.
                        if (tappedPosition == j) {
                            MyListBean myListBean = myList.get(j);
                            myListBean.setName(newName);
                            myList.set(j, myListBean);
                        }

                    }
                    if (myList.size()!=0) {
                        mywatchlistSp.setDataList("mylist", myList);
                    }
                    // Drawer rows are refreshed at once with the new name.
                    myListAdapter.setData(myList);
                    myListAdapter.notifyDataSetChanged();

                    dialog.dismiss();
                }
            });
        }
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling an add undoes the listCount increment made when its dialog was
                // opened, so the next default name reuses the same number; a rename never raised it.
                if (dialogListCount != listCount) {
                    listCount--;
                }
                dialog.dismiss();
            }
        });
        // The dialog is built with editCreate; both positive handlers read its text through
        // getEdit.
        builder.editCreate().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and unregistered in onStop. A sticky TouchEvent already posted
        // is delivered to sinEvent during this call, so isStart is current before the reload check
        // below.
        EventBus.getDefault().register(this);
        // Drawer index preferences; every later read or write of "mylist" goes through this
        // object.
        mywatchlistSp = new ListDataSave(getContext(),  "mywatchlist_sp");
        if (myWatchList.size() != 0) {
            mywatchlistSp.setDataList("mylist", myWatchList);
        }
        List<MyListBean> myList = mywatchlistSp.getDataList("mylist", MyListBean.class);
        // With no saved lists, a default "WatchList" entry with signal "1" is created. This
        // matches the initial currentSignal, so its data lives in "stat_sp1".
        if (myList.size() == 0) {
            MyListBean myListBean = new MyListBean();
            myListBean.setName("WatchList");
            myListBean.setSignal("1");
            myList.add(0, myListBean);
        }
        // listCount tracks the list count and supplies the number in the next default list name.
        listCount = myList.size();
        if (myList.size()!=0) {
            mywatchlistSp.setDataList("mylist", myList);
        }

        // The title shows the first saved entry's name; a later switch replaces it with the
        // matching entry's name.
        initTitle(myList.get(0).getName());

        // Posted sticky, so a subscriber that registers later still receives the current signal.
        EventBus.getDefault().postSticky(new MyListEvent(currentSignal));
        // isStart is raised only by a TouchEvent carrying true, so an ordinary return to the
        // screen keeps the rows already loaded.
        if (isStart) {
            showList("stat_sp" + currentSignal);
        }

        // Each emission switches the visible list. It loads the list's symbols, updates
        // currentSignal, posts the new signal, and sets the title from the entry whose signal
        // matches. The previous start's subscription is disposed first, so one switch loads the
        // list once.
        if (mySubjectDisposable != null) {
            mySubjectDisposable.dispose();
        }
        mySubjectDisposable = mySubject.subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {

                                    // showList gets the signal directly, so loading does not
                                    // depend on currentSignal, which is set just after.
                                    showList("stat_sp" + s);
                                    currentSignal = s;
                                    EventBus.getDefault().postSticky(new MyListEvent(s));
                                    List<MyListBean> myList = mywatchlistSp.getDataList("mylist", MyListBean.class);
                                    // If no entry has a matching signal, the title stays
                                    // unchanged.
                                    for (int i1 = 0; i1 < myList.size(); i1++) {
                                        if (s.equals(myList.get(i1).getSignal())) {
                                            initTitle(myList.get(i1).getName());
                                        }
                                    }
                                }
                            }
        );

        }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void sinEvent(TouchEvent event) {
        Log.e("TAG", "stat269 sinEvent: " + event.isTouch);
        isStart = event.isTouch;
        // Clearing the flag on the delivered object makes the same sticky event arrive with false
        // on later registrations. Unless a new event is posted, a true flag therefore triggers one
        // reload only.
        event.setTouch(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStatResultSuccess(StatBean bean) {
        // A response is placed at every row whose symbol equals the symbol stamped on it in
        // showList, so arrival order does not matter.
        for (int i1 = 0; i1 < watchListNameBeen.getData().size(); i1++) {
            if (bean.getData().getSym().equals(watchListNameBeen.getData().get(i1).getSym())) {
                statBeans.set(i1, bean);
            }
        }

        // Rebinding after each response lets the table fill in row by row as results arrive.
        setAdapter();
    }

    @Override
    public void onStatErrorError(Throwable e) {
        // Failures are reported as the value 2 on subject and with the network tip, and the table
        // is rebound as on success, so the rows show the current list with placeholders for what
        // did not arrive.
        subject.onNext(2);
        showNoNetTip();
        setAdapter();
    }

    /**
     * Left rows come from the symbol data and right rows from statBeans; both sides share index
     * order.
     */
    private void setAdapter() {
        leftAdapter.setData(watchListNameBeen.getData());
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setList(statBeans);
        rightAdapter.notifyDataSetChanged();

        // Heights are updated only after both adapters have their new data.
        UtilTools.setListViewHeightBasedOnChildren(left_container_listview);
        UtilTools.setListViewHeightBasedOnChildren(right_container_listview);
    }

    /**
     * Views are looked up and listeners set again on every call; only the title text depends on
     * titlename.
     */
    private void initTitle(String titlename) {
        View view1 = getView().findViewById(R.id.title_bar);
        TextView titleText = view1.findViewById(R.id.title_bar_name);
        ImageView morelist_but = getView().findViewById(R.id.more_option);
        ImageView more_list = getView().findViewById(R.id.more_list);
        more_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the end edge, which works even though swiping is locked.
                drawerLayout.openDrawer(Gravity.END);

                List<MyListBean> myList = mywatchlistSp.getDataList("mylist", MyListBean.class);
                Log.e("TAG", "watch450 initData: " + myList.toString());
                mylistRec.setLayoutManager(new LinearLayoutManager(getContext()));
                // A new adapter is built from the saved index each time the drawer opens, which
                // also resets its mPosition to -1.
                myListAdapter = new MyListAdapter(getContext(), mylistRec);
                mylistRec.setAdapter(myListAdapter);
                myListAdapter.setData(myList);
                myListAdapter.notifyDataSetChanged();

            }
        });
        morelist_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.openPaneLayout();
            }
        });
        titleText.setText(titlename);
        ImageView sea = view1.findViewById(R.id.search_but);
        sea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Row menu offering rename and delete. The first row uses showRenamePopwindow instead, which
     * offers rename only.
     */
    private void showPopwindow(View anchor, String name) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_item, null);
        TextView pop_rename = contentView.findViewById(R.id.pop_rename);
        TextView pop_del = contentView.findViewById(R.id.pop_del);
        // The popup is focusable (last argument true) and has a background, so a touch outside it
        // dismisses it.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_pop));
        // Drawn just below the tapped menu icon.
        popupWindow.showAsDropDown(anchor);

        pop_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting dialogListCount to listCount makes addDialog take the rename branch.
                dialogListCount = listCount;
                addDialog("Update Watch List Name", name, "Update", "Cancel");
                closePopupWindow(popupWindow);

            }
        });

        pop_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                // The confirmation reads "Delete  " followed by the list name and a question mark.
                builder.setTitle("Delete  "+name+" ?");
                builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<MyListBean> myList1 = mywatchlistSp.getDataList("mylist", MyListBean.class);

                        // tappedPosition holds the position of the row whose menu was opened. It
                        // selects both the preferences file to delete and the entry to remove.
                        String signal = myList1.get(tappedPosition).getSignal();
                        Log.e("TAG", "watch507 onClick: " + signal);
                        // The path is the app's shared preferences folder, where the
                        // "stat_sp"+signal file holds this list's symbols.
                        String prefsDir = "/data/data/" + getContext().getPackageName() + "/shared_prefs";
                        File prefsFile = new File(prefsDir, "stat_sp" + signal + ".xml");
                        if (prefsFile.exists()) {
                            prefsFile.delete();
                        }
                        // The entry is removed only after its signal is read, because afterwards
                        // the same index names the next list.
                        myList1.remove(tappedPosition);
                        if (myList1.size() != 0) {
                            mywatchlistSp.setDataList("mylist", myList1);
                        }
                        // Drawer rows refresh at once without the deleted list.
                        myListAdapter.setData(myList1);
                        myListAdapter.notifyDataSetChanged();

                        // listCount follows the list count down after a deletion.
                        listCount--;
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The confirmation is built with titleCreate rather than editCreate, and no text
                // is read from it.
                builder.titleCreate().show();

                // The row menu closes as soon as the confirmation opens.
                closePopupWindow(popupWindow);
            }
        });
    }

    /**
     * Rename-only menu for the first drawer row, so that list cannot be deleted from the drawer.
     */
    private void showRenamePopwindow(View anchor, String name) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_item2, null);
        TextView pop_rename = contentView.findViewById(R.id.pop_rename);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_pop));
        popupWindow.showAsDropDown(anchor);

        pop_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal counters select addDialog's rename branch.
                dialogListCount = listCount;
                addDialog("Update Watch List Name",name, "Update", "Cancel");
                closePopupWindow(popupWindow);

            }
        });
    }

    /**
     * Dismisses only if the popup is still showing, then resets the activity window's alpha to
     * fully opaque.
     */
    private void closePopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 1f;
            getActivity().getWindow().setAttributes(attributes);

        }
    }


    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_watch_list;
    }

    /**
     * Drawer adapter for the saved lists. It marks the entry whose signal equals currentSignal as
     * selected, and routes taps to list switching or to the row menu.
     */
    class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.ViewHolder> {
        /**
         * Replaced by reference in setData; each row index is a position in the saved index.
         */
        private List<MyListBean> data = new ArrayList<>();
        private Context context;
        private RecyclerView recyclerView;


        public MyListAdapter(Context context, RecyclerView recyclerView) {
            this.context = context;
            this.recyclerView = recyclerView;
        }

        public void setData(List<MyListBean> data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated without a parent view.
            View view = View.inflate(context, R.layout.mylistview_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The selected mark follows currentSignal, so after a switch the current list is marked
            // when rows are rebound.
            if (currentSignal.equals(data.get(position).getSignal())) {
                holder.selImg.setImageResource(R.drawable.d_sel_tint_primary);
            } else {
                holder.selImg.setImageResource(R.mipmap.d_unsel);
            }

            holder.nameView.setText(data.get(position).getName());


            // Tapping the name or the selection mark does the same thing: record the row, move the
            // mark, close the drawer and switch lists.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The mark is cleared first; check then draws it on this row.
                    holder.selImg.setImageResource(R.mipmap.d_unsel);
                    tappedPosition = position;
                    check(position);
                    drawerLayout.closeDrawer(moreLayout);
                    // Row 0 always switches to signal "1", the default list whose data is in
                    // "stat_sp1".
                    if (position == 0) {
                        mySubject.onNext("1");
                    } else {
                        mySubject.onNext(data.get(position).getSignal());
                    }
                }
            });

            holder.selImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.selImg.setImageResource(R.mipmap.d_unsel);
                    tappedPosition = position;
                    check(position);
                    drawerLayout.closeDrawer(moreLayout);
                    if (position == 0) {
                        mySubject.onNext("1");
                    } else {
                        mySubject.onNext(data.get(position).getSignal());
                    }
                }
            });

            // The first row gets the rename-only menu; later rows also offer delete.
            if (position == 0) {
                holder.popImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tappedPosition is set before the menu opens, since rename and delete act
                        // on it.
                        tappedPosition = position;
                        showRenamePopwindow(v, data.get(position).getName());
                    }
                });
            } else {
                holder.popImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        tappedPosition = position;
                        showPopwindow(v, data.get(position).getName());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            ImageView selImg;
            ImageView popImg;

            public ViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.my_nameText);
                selImg = itemView.findViewById(R.id.my_sel_img);
                popImg = itemView.findViewById(R.id.my_pop_img);
            }
        }

        /**
         * Position last marked by check; -1 until the first check in this adapter instance.
         */
        int mPosition = -1;

        /**
         * Moves the selection mark from mPosition to position by drawing on the visible holders.
         * For example, after tapping row 1 and then row 3, row 1's holder is unmarked (or rebound
         * if it is off screen) and row 3's holder is marked.
         */
        public void check(int position) {
            if (mPosition != -1) {
                MyListAdapter.ViewHolder firstHolder = (MyListAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition
                        (mPosition);
                if (firstHolder != null) {
                    firstHolder.selImg.setImageResource(R.mipmap.d_unsel);
                } else {
                    //如果firstHolder为null，holder超出屏幕外，需重新绑定
                    notifyItemChanged(mPosition);
                }
                // mPosition is updated before the new row is drawn, so the next call unmarks this
                // row.
                mPosition = position;
                MyListAdapter.ViewHolder currHolder = (MyListAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition
                        (position);
                currHolder.selImg.setImageResource(R.drawable.d_sel_tint_primary);
            } else if (mPosition == -1) {
                MyListAdapter.ViewHolder holder = (MyListAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition
                        (position);
                mPosition = position;
                holder.selImg.setImageResource(R.drawable.d_sel_tint_primary);
            }
        }
    }

}
