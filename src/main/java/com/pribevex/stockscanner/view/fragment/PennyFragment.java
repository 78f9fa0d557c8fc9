/*
 * Penny stock screen with two single-choice groups of three SmoothCheckBox each, a price group
 * (u1, u2, u5) and a current-volume group (o0, o300, o500). Gainer and Loser taps open
 * ResultActivity with a filter built by getParams and an order value. A RecyclerView shows the
 * PennyRecBean list taken from PennyStocksManager. Touch listeners on the boxes consume each touch
 * and hand it to a group method, which clicks the chosen box on and the other boxes off. getJson
 * and analysisJson read a JSON asset into a list of PennyRecBean.
 */
package com.pribevex.stockscanner.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseFragment;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.manager.PennyStocksManager;
import com.pribevex.stockscanner.model.bean.PennyRecBean;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.adapter.PennyRecAdapter1;
import com.pribevex.stockscanner.view.customize.SmoothCheckBox;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class PennyFragment extends BaseFragment {
    //Under price
    private SmoothCheckBox checkUnder1;
    private SmoothCheckBox checkUnder2;
    private SmoothCheckBox checkUnder5;
    //Over today vol
    private SmoothCheckBox checkOver0;
    private SmoothCheckBox checkOver500;
    private SmoothCheckBox checkOver300;

    private RecyclerView recyclerView;
    private PennyRecAdapter1 pennyRecAdapter1;

    private TextView titleText;

    private LinearLayout linearPrivacy;
    private LinearLayout linearTerms;

    private TextView textViewScreenerGainer;
    private TextView textViewScreenerLoser;

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_penny;
    }

    @Override
    protected void initView() {
        super.initView();
        // initTitle is called first; it also reads views from getView(), so the view must exist by
        // now.
        initTitle("Penny Stocks");
        checkUnder1 = getView().findViewById(R.id.checkBox_under1);
        checkUnder2 = getView().findViewById(R.id.checkBox_under2);
        checkUnder5 = getView().findViewById(R.id.checkBox_under5);

        checkOver0 = getView().findViewById(R.id.checkBox_over0);
        checkOver300 = getView().findViewById(R.id.checkBox_over300);
        checkOver500 = getView().findViewById(R.id.checkBox_over500);

        textViewScreenerGainer = getView().findViewById(R.id.screener_gainer);
        textViewScreenerLoser = getView().findViewById(R.id.screener_loser);
        recyclerView = getView().findViewById(R.id.penny_rec);
        //default
        checkUnder1.setChecked(true);
        checkOver0.setChecked(true);

        setCheckBoxListeners();
        textViewScreenerGainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "click gainer");
                Intent intent = new Intent(getContext(), ResultActivity.class);
                // getParams runs at tap time, so the filter reflects the boxes as they are then.
                // Gainer and Loser differ only in the order value and the title.
                intent.putExtra("filter", getParams());
                intent.putExtra("order", "-change");
                intent.putExtra("common_title", "Screener Gainer");
                intent.putExtra("type", "common");
                startActivity(intent);


            }
        });
        textViewScreenerLoser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "click loser");
                Intent intent = new Intent(getContext(), ResultActivity.class);
                intent.putExtra("filter", getParams());
                intent.putExtra("order", "change");
                intent.putExtra("common_title", "Screener Loser");
                intent.putExtra("type", "common");
                startActivity(intent);

            }
        });
    }

    /**
     * Get filter parameters
     *
     * @return String
     */
    String getParams() {
        // Builds "price,volume" from the first checked box of each group, e.g. under2 and over300
        // give "sh_price_u2,sh_curvol_o300". The comma is always appended, so a group with no box
        // checked leaves that side empty, e.g. ",sh_curvol_o0".
        StringBuilder stringBuilder = new StringBuilder();
        //price
        if (checkUnder1.isChecked()) {
            stringBuilder.append("sh_price_u1");
        } else if (checkUnder2.isChecked()) {
            stringBuilder.append("sh_price_u2");
        } else if (checkUnder5.isChecked()) {
            stringBuilder.append("sh_price_u5");
        }

        stringBuilder.append(",");

        // The volume chain is checked in the order 0, 300, 500, which differs from the field
        // order.
        if (checkOver0.isChecked()) {
            stringBuilder.append("sh_curvol_o0");
        } else if (checkOver300.isChecked()) {
            stringBuilder.append("sh_curvol_o300");
        } else if (checkOver500.isChecked()) {
            stringBuilder.append("sh_curvol_o500");
        }

        return stringBuilder.toString();
    }

    @Override
    protected void initData() {
        super.initData();
        // The list is taken once, when data is first set up; later changes in the manager are not
        // shown until initData runs again.
        List<PennyRecBean> pennyRecBean = PennyStocksManager.getInstance().getPennyRecBean();

        // Overridden so that rows created without their own params fill the width and wrap their
        // height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        pennyRecAdapter1 = new PennyRecAdapter1(getContext());
        recyclerView.setAdapter(pennyRecAdapter1);

        pennyRecAdapter1.setData(pennyRecBean);
        pennyRecAdapter1.notifyDataSetChanged();
    }

    /**
     * Description: 控件事件
     */
    private void setCheckBoxListeners() {
        // Returning true consumes the touch, so the box's own touch handling does not run and
        // state changes only through the group methods. onTouch fires for every event of a gesture
        // (down, move, up), so each group method runs several times per tap.
        checkUnder1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkUnderRadioGroup(checkUnder1);
                return true;
            }
        });
        checkUnder2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkUnderRadioGroup(checkUnder2);
                return true;
            }
        });
        checkUnder5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkUnderRadioGroup(checkUnder5);
                return true;
            }
        });
        checkOver0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkOverRadioGroup(checkOver0);
                return true;
            }
        });
        checkOver300.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkOverRadioGroup(checkOver300);
                return true;
            }
        });
        checkOver500.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkOverRadioGroup(checkOver500);
                return true;
            }
        });
    }

    /**
     * Description:
     *
     * @param checkBox: Others all checkbox be canceled except the one you have clicked.
     */
    private void checkUnderRadioGroup(SmoothCheckBox checkBox) {
        // callOnClick runs only when a box's state differs from the wanted one (chosen box on,
        // others off). A repeated call for the same box, as from the several touch events of one
        // tap, makes no further clicks.
        if (checkBox == checkUnder1) {
            if (!checkUnder1.isChecked()) {
                checkUnder1.callOnClick();
            }
            if (checkUnder2.isChecked()) {
                checkUnder2.callOnClick();
            }
            if (checkUnder5.isChecked()) {
                checkUnder5.callOnClick();
            }
        }
        if (checkBox == checkUnder2) {
            if (!checkUnder2.isChecked()) {
                checkUnder2.callOnClick();
            }
            if (checkUnder1.isChecked()) {
                checkUnder1.callOnClick();
            }
            if (checkUnder5.isChecked()) {
                checkUnder5.callOnClick();
            }
        }
        if (checkBox == checkUnder5) {
            if (!checkUnder5.isChecked()) {
                checkUnder5.callOnClick();
            }
            if (checkUnder2.isChecked()) {
                checkUnder2.callOnClick();
            }
            if (checkUnder1.isChecked()) {
                checkUnder1.callOnClick();
            }
        }
    }


    /**
     * Description:
     *
     * @param checkBox: Others all checkbox be canceled except the one you have clicked.
     */
    private void checkOverRadioGroup(SmoothCheckBox checkBox) {
        // Same scheme as the price group, for the volume boxes: the touched box is clicked on only
        // if unchecked, and the other two are clicked only if checked.
        if (checkBox == checkOver0) {
            if (!checkOver0.isChecked()) {
                checkOver0.callOnClick();
            }
            if (checkOver300.isChecked()) {
                checkOver300.callOnClick();
            }
            if (checkOver500.isChecked()) {
                checkOver500.callOnClick();
            }
        }
        if (checkBox == checkOver300) {
            if (!checkOver300.isChecked()) {
                checkOver300.callOnClick();
            }
            if (checkOver0.isChecked()) {
                checkOver0.callOnClick();
            }
            if (checkOver500.isChecked()) {
                checkOver500.callOnClick();
            }
        }
        if (checkBox == checkOver500) {
            if (!checkOver500.isChecked()) {
                checkOver500.callOnClick();
            }
            if (checkOver300.isChecked()) {
                checkOver300.callOnClick();
            }
            if (checkOver0.isChecked()) {
                checkOver0.callOnClick();
            }
        }
    }

    /**
     * Description: Read local data
     *
     * @param fileName: file name
     */
    public List<PennyRecBean> analysisJson(String fileName) {
        // Logs the whole JSON text read from the asset before parsing it.
        String json = getJson(getContext(), fileName);
        Log.e("TAG", "本地Screener: " + json);
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the List<PennyRecBean> element type, so Gson builds
        // PennyRecBean objects rather than generic maps.
        return gson.fromJson(json, new TypeToken<List<PennyRecBean>>() {
        }.getType());
    }

    /**
     * Get json file
     *
     * @return String
     */
    public static String getJson(Context context, String fileName) {
        // Lines are appended without separators, so line breaks are dropped; JSON strings cannot
        // contain raw line breaks, so the parsed content is unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            // Decodes the asset as UTF-8 explicitly instead of relying on the platform default
            // charset.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // On an IOException the trace is printed and whatever was read before the failure is
            // returned, which is an empty string if the file could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void initTitle(String title) {

        // The title text and search button are looked up inside the title bar, while the left menu
        // icon is looked up in the whole fragment view.
        View navBar = getView().findViewById(R.id.title_bar);

        ImageView imageViewLeft = getView().findViewById(R.id.more_option);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pane through a static call on MainActivity rather than through this
                // fragment's activity instance.
                MainActivity.openPaneLayout();
            }
        });
        TextView titleName = navBar.findViewById(R.id.title_bar_name);
        titleName.setText(title);
        ImageView imageView = navBar.findViewById(R.id.search_but);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

    }

}
