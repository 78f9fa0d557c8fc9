/*
 * Lists the built-in screeners and the user's saved screeners, and opens the screens for creating,
 * premium, search and results. initData loads the built-in list from the ScreenerStocksManager
 * singleton into a vertical RecyclerView and wires the title bar and the two buttons. Each onStart
 * clears shared selection state and rebuilds saveBeens from the "save_sp" store. A saved row's
 * click passes its name and its two parameter strings to ResultActivity. Its delete removes the
 * key from the store and the row from the adapter. getJson and analysisJson read a UTF-8 asset and
 * parse it with Gson into ScreenerListBean objects.
 */
package com.pribevex.stockscanner.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.manager.ScreenerStocksManager;
import com.pribevex.stockscanner.model.bean.SaveBeen;
import com.pribevex.stockscanner.model.bean.ScreenerListBean;
import com.pribevex.stockscanner.model.bean.TextBannerBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.activity.screener.CreateActivity;
import com.pribevex.stockscanner.view.activity.screener.PremuimActivity;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.activity.screener.SubCategoryActivity;
import com.pribevex.stockscanner.view.adapter.CreateNameAdapter;
import com.pribevex.stockscanner.view.adapter.SaveAdapter;
import com.pribevex.stockscanner.view.adapter.ScreenerTitleAdapter;
import com.pribevex.stockscanner.view.customize.MyTextView;
import com.pribevex.stockscanner.view.customize.deleteitem.DeleteRecyclerView;
import com.pribevex.stockscanner.view.customize.deleteitem.OnItemClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容:screener
 *
 */

public class ScreenerFragment extends BaseFragment {
    private RecyclerView scrRec;
    private DeleteRecyclerView saveRec;
    /**
     * Built-in screener entries taken from the ScreenerStocksManager singleton and handed to
     * screenerTitleAdapter.
     */
    private List<ScreenerListBean> screenerListBeans;
    private ScreenerTitleAdapter screenerTitleAdapter;
    private MyTextView createBut;
    private Button go_premium;
    /**
     * Saved screeners, one per key of the "save_sp" store; row positions from saveRec's listener
     * index into this list.
     */
    private ArrayList<SaveBeen> saveBeens;
    private SaveAdapter saveAdapter;
    /**
     * Written on each pass of the onStart loop, so after it these hold only the last entry parsed.
     */
    private String[] saveValues;
    private String saveKey;
    private boolean started = true;
    private List<TextBannerBean> textBannerBeans = new ArrayList<>();


    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_screener;
    }

    @Override
    protected void initView() {
        super.initView();
        scrRec = getView().findViewById(R.id.screener_rec);
        saveRec = getView().findViewById(R.id.save_rec);
        createBut = getView().findViewById(R.id.create_new_screener);
        go_premium = getView().findViewById(R.id.src_premium_but);
        // Created once here; every onStart clears and refills this same list rather than replacing
        // it.
        saveBeens = new ArrayList<>();

    }

    @Override
    protected void initData() {
        super.initData();
        initTitle("Screener");
        screenerListBeans = ScreenerStocksManager.getInstance().getScreenerListBeans();
        // Rows whose layout params are not set get full width and wrap-content height from this
        // override.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }

        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        scrRec.setLayoutManager(linearLayoutManager);
        screenerTitleAdapter = new ScreenerTitleAdapter(getContext());
        scrRec.setAdapter(screenerTitleAdapter);
        // The adapter is given the manager's list and then told to redraw all rows.
        screenerTitleAdapter.setData(screenerListBeans);
        screenerTitleAdapter.notifyDataSetChanged();

        createBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<>();
                // The create screen opens, and the event is logged, only when
                // UtilTools.isFastClick() returns true.
                if (UtilTools.isFastClick()) {
                    startActivity(new Intent(getContext(), CreateActivity.class));
                    data.put("scr", "custom");
                    Analytic.onEvent("click_screener", data);

                }
            }
        });

        go_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> data = new HashMap<>();
                // Unlike the create button, this one opens the premium screen without the
                // isFastClick check.
                startActivity(new Intent(getContext(), PremuimActivity.class));
                data.put("scr", "premiumscreener");
                Analytic.onEvent("click_screener", data);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Static state shared with CreateNameAdapter and SubCategoryActivity is reset on every
        // start of this fragment.
        CreateNameAdapter.selectData.clear();
        started = true;
        SubCategoryActivity.subTitle = "";
        // Emptied before reloading, so keys removed from the store since the last start do not
        // stay in the list.
        saveBeens.clear();

        Map<String, ?> map = SPUtils.getAll(getContext(), "save_sp");
        // With an empty store no adapter is set; a list left from an earlier start is told that
        // saveBeens, which it shows, was cleared.
        if (map.size() != 0) {
            for (Map.Entry<String, ?> m : map.entrySet()) {
                saveKey = m.getKey();
                String saveValue = m.getValue().toString();
                // Each stored value holds two parts split on ';'. For example "a;b" gives fParams
                // "a" and sParams "b".
                saveValues = saveValue.split(";");

                SaveBeen saveBeen = new SaveBeen();
                saveBeen.setName(saveKey);
                saveBeen.setfParams(saveValues[0]);
                saveBeen.setsParams(saveValues[1]);
                saveBeens.add(saveBeen);
            }
            // With a non-empty store, a new layout manager and a new adapter over saveBeens are
            // set on each start.
            saveRec.setLayoutManager(new LinearLayoutManager(getContext()));
            saveAdapter = new SaveAdapter(getContext(),saveBeens);
            saveRec.setAdapter(saveAdapter);
        } else if (saveAdapter != null) {
            saveAdapter.notifyDataSetChanged();
        }

        // The listener is set again on each start. Its callbacks read saveBeens by the clicked
        // position.
        saveRec.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> data = new HashMap<>();
                if (UtilTools.isFastClick()) {
                    Intent intent = new Intent(getContext(), ResultActivity.class);
                    // ResultActivity gets the extras "name", "f" and "s" from the saved entry at
                    // this position.
                    intent.putExtra("name", saveBeens.get(position).getName());
                    intent.putExtra("f", saveBeens.get(position).getfParams());
                    intent.putExtra("s", saveBeens.get(position).getsParams());
                    getContext().startActivity(intent);
                    Log.e("TAG", "intent1: " + saveBeens.get(position).getName());

                    data.put("scr", "myscreener");
                    Analytic.onEvent("click_screener", data);

                }
            }

            @Override
            public void onDeleteClick(int position) {
                // The name is read from saveBeens before the adapter removes the row, because it
                // is the store key to delete.
                Log.e("TAG", "del2: " + saveBeens.get(position).getName());
                //删除sp里的数据
                SPUtils.remove(getContext(), "save_sp", saveBeens.get(position).getName());
                //删除列表里的item
                saveAdapter.removeItem(position);
                Log.e("TAG", "del index: " + position);
            }
        });

    }

    /**
     * Reads the asset at filePath and parses it as a JSON array of ScreenerListBean.
     */
    public List<ScreenerListBean> analysisJson(String filePath) {
        String json = getJson(getContext(), filePath);
        Log.e("TAG", "本地Screener: " + json);
        Gson g = new Gson();
        // The TypeToken subclass carries the generic List<ScreenerListBean> type that Gson needs,
        // which a plain class literal cannot express.
        return g.fromJson(json, new TypeToken<List<ScreenerListBean>>() {
        }.getType());
    }

    /**
     * Joins the asset's lines with no separators between them. On an IOException the stack trace
     * is printed and the text read so far, possibly empty, is returned.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;

            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cleared here and set again in onStart.
        started = false;
    }

    private void initTitle(String name) {
        // title_bar_name and search_but are looked up inside the title bar view, while more_option
        // is looked up from the fragment's root view.
        View view = getView().findViewById(R.id.title_bar);
        TextView cateText = view.findViewById(R.id.title_bar_name);

        ImageView moreOption = getView().findViewById(R.id.more_option);
        moreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to MainActivity's static openPaneLayout.
                MainActivity.openPaneLayout();
            }
        });
        cateText.setText(name);
        ImageView searchBut = view.findViewById(R.id.search_but);
        searchBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilTools.isFastClick()) {
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
