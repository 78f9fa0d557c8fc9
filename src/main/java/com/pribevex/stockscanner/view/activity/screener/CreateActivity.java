/*
 * Builds a custom stock screener from the picked criteria and saves it under a name. initData
 * fills the category list through CreateNameAdapter and wires the two buttons. "View results"
 * opens ResultActivity, adding "r"=1 when CreateNameAdapter.selectData is empty. "Save" reads
 * every entry in the "create_sp" preferences, builds a hint plus filter and signal parameters, and
 * opens a naming dialog. Confirming writes one entry to "save_sp", clears the working criteria and
 * returns to MainActivity. "create_sp" is also cleared in onDestroy.
 */
package com.pribevex.stockscanner.view.activity.screener;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.base.BaseActivity;
import com.pribevex.stockscanner.base.BasePresenter;
import com.pribevex.stockscanner.manager.CategoryManager;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.adapter.CreateNameAdapter;
import com.pribevex.stockscanner.view.customize.CustomDialog;
import com.pribevex.stockscanner.view.customize.CustomToast;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class CreateActivity extends BaseActivity {
    private RecyclerView createNameRec;
    private Button resultsBut;
    private Button saveBut;
    private CreateNameAdapter ceateNameAdapter;
    /**
     * Filled on each save press from the entry keys and labels; it is the dialog hint and the name
     * used when none is typed.
     */
    private String hintString="";
    int count = 0;

    String filterParams = "";
    /**
     * Stays null unless some entry has a flag other than "f".
     */
    String signalParam = null;

    @Override
    protected void initView() {
        super.initView();

        createNameRec = findViewById(R.id.createName_rec);
        resultsBut = findViewById(R.id.go_result_but);
        saveBut = findViewById(R.id.save_but);
    }

    @Override
    protected void initData() {
        super.initData();

        initTitle("Create New Screener");
        createNameRec.setLayoutManager(new LinearLayoutManager(this));

        ceateNameAdapter = new CreateNameAdapter(this);
        createNameRec.setAdapter(ceateNameAdapter);
        CatagoryBean catagoryBean = CategoryManager.getInstance().getCatagoryBean();
        // If there are no categories, this returns before onClick(), so neither button gets a
        // listener.
        if(catagoryBean == null) return;
        List<CatagoryBean.CategoryInfoBean> categoryInfoBeans = catagoryBean.getCategoryInfo();
        if(categoryInfoBeans == null) return;
        ceateNameAdapter.setData(categoryInfoBeans);
        ceateNameAdapter.notifyDataSetChanged();

        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);  //友盟统计页面停留专用
    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this); //友盟统计页面停留专用
    }
    private void onClick() {
        resultsBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytic.onEvent("click_custom_viewresult");
                // The screen opens only when UtilTools.isFastClick() returns true.
                if (UtilTools.isFastClick()) {
                    //判断是否选中没有
                    if (CreateNameAdapter.selectData.size() == 0) {
                        Intent intent = new Intent(CreateActivity.this, ResultActivity.class);
                        // The "r"=1 extra marks the case where nothing was selected.
                        intent.putExtra("r", 1);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CreateActivity.this, ResultActivity.class);
                        startActivity(intent);
                    }
                }

            }
        });

        saveBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Analytic.onEvent("click_custom_save");

                // Reset on every press so repeated saves do not append to the last press's values.
                hintString="";
                filterParams = "";
                signalParam = null;
                // Each value is read as "label,flag,item". For example, key "k" with "Price,f,10"
                // adds "k,Price;" to the hint and "10," to filterParams. Any flag other than "f"
                // replaces signalParam, so only the last such item is kept.
                Map<String, ? > map = SPUtils.getAll(CreateActivity.this,"create_sp");
                for(Map.Entry<String, ?> entry : map.entrySet()){
                    String key= entry.getKey();
                    String value = entry.getValue().toString();
                    // Each stored value must split into at least three parts, because s[1] and
                    // s[2] are read directly.
                    String[] s = value.split(",");
                    hintString =hintString+key+","+s[0]+";";
                    if (s[1].equals("f")){
                         filterParams = filterParams+s[2]+",";
                    }else {
                        signalParam =s[2];
                    }
                }

                Log.e("TAG", "onClick: "+hintString );
                // With no stored criteria, only the alert toast is shown.
                if (map.size() !=0){
                    CustomDialog.Builder builder = new CustomDialog.Builder(CreateActivity.this);
                    builder.setTitle("Add New Screener");
                    builder.setHint(hintString);
                    builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CreateNameAdapter.selectData.clear();
                            // A blank name falls back to the hint. Example: one entry "k" =
                            // "Price,f,10" with no typed name saves key "k,Price;" with value
                            // "10,;null", since a null signalParam joins as the text "null".
                            String edit_tag =  builder.getEdit().getText().toString().equals("")? hintString:builder.getEdit().getText().toString();
                            SPUtils.put(CreateActivity.this, "save_sp", edit_tag, filterParams+";"+signalParam);
                            // Clears the working criteria so the next screener starts empty.
                            SPUtils.clear(CreateActivity.this,"create_sp");
                            CustomToast.showToast(CreateActivity.this,"Save Screener Success.      ",CustomToast.SUCCESS);
                            refresh();

                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { @Override
                        public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); } });
                    builder.editCreate().show();

                }
                else {
                    CustomToast.showToast(CreateActivity.this, "Please Select at least one criteria.", CustomToast.ALERT);
                }




            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops unsaved picks so they do not carry over to the next visit.
        SPUtils.clear(this,"create_sp");


    }

    private void initTitle(String createString) {
        View view = findViewById(R.id.title_bar);
        TextView title = view.findViewById(R.id.title_bar_name);
        title.setText(createString);
        ImageView back = view.findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Closes this screen and opens MainActivity.
     */
    public void refresh() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    @Override
    protected int provideLayoutId() {
        return R.layout.activity_create;
    }

    @Override
    protected BasePresenter providePresenter() {
        return null;
    }
}
