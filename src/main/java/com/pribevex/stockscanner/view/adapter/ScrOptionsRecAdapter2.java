/*
 * Lists option screener subtitles and, on tap, turns the tapped subtitle into a request map for
 * ScrOptionResultActivity. The constructor uses Gson to parse two JSON asset files, read through
 * getJson, into OV and OI parameter lists. setPos chooses which list a tap searches (0 for OV, 1
 * for OI) and the title passed along, so it should be set before rows are tapped. A row matches a
 * config entry only when the subtitle and the entry title are exactly equal.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.Option_OI_JsonBean;
import com.pribevex.stockscanner.model.bean.Option_OV_JsonBean;
import com.pribevex.stockscanner.model.bean.ScrOptionsBean;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.view.activity.ScrOptionResultActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScrOptionsRecAdapter2 extends RecyclerView.Adapter<ScrOptionsRecAdapter2.ViewHolder> {
    private List<ScrOptionsBean.ItemsBean> data = new ArrayList<>();
    private Context context;
    /**
     * 0 searches the OV config and 1 the OI config. Any other value leaves the request map null.
     */
    private int pos;
    private String greenTitle;
    private final List<Option_OV_JsonBean> option_ov_jsonBeans;
    private final List<Option_OI_JsonBean> option_oi_jsonBeans;

    public ScrOptionsRecAdapter2(Context context) {
        this.context = context;
        // Parsed once per adapter. Either list is null if its asset could not be read, since
        // getJson then yields an empty string and Gson returns null for it.
        option_ov_jsonBeans = analysisJson("options_ov_and.json");
        option_oi_jsonBeans = analysisJson2("options_oi_and.json");
    }

    /**
     * Replaces the list without notifying the RecyclerView.
     */
    public void setData(List<ScrOptionsBean.ItemsBean> data) {
        this.data = data;
    }
    public void setPos(int pos,String title) {
        this.pos = pos;
        this.greenTitle = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.src_options_rec_item2,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String itemName = data.get(position).getSubTitle();
        holder.textView.setText(itemName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilTools.isFastClick()) {
                    HashMap<String,Object> map = null;
                    // If either config failed to load, the tap does nothing at all.
                    if (option_oi_jsonBeans == null || option_ov_jsonBeans == null){return;}
                    if (pos == 0){
                        // The loop does not stop at a match, so with duplicate titles the last
                        // entry's parameters win.
                        for (int i = 0; i < option_ov_jsonBeans.size(); i++) {
                            String name = option_ov_jsonBeans.get(i).getTitle();
                            Option_OV_JsonBean.ParametersBean params = option_ov_jsonBeans.get(i).getParameters();

                            if (itemName.equals(name)) {
                                map = new HashMap<>();
                                map.put("api","ov");
                                map.put("m",params.getM());
                                map.put("d",params.getD());
                                map.put("type",params.getType());
                                // Results always start at page 1.
                                map.put("page",1);
                            }
                        }
                    }else if (pos == 1){
                        for (int i = 0; i < option_oi_jsonBeans.size(); i++) {
                            String name = option_oi_jsonBeans.get(i).getTitle();
                            Option_OI_JsonBean.ParametersBean params = option_oi_jsonBeans.get(i).getParameters();
                            if (itemName.equals(name)) {
                                map = new HashMap<>();

                                map.put("api","oi");
                                map.put("sign",params.getSign());
                                map.put("change_percent",params.getChange_percent());
                                map.put("page",1);
                            }
                        }
                    }

                    // If nothing matched, map is still null here and the activity starts with a
                    // null toResult extra.
                    Intent intent = new Intent(context,
                            ScrOptionResultActivity.class);
                    intent.putExtra("toResult",map);
                    intent.putExtra("toResultTitle",greenTitle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.src_options_subtitle);
        }
    }
    /**
     * Gson needs the TypeToken to keep the generic list type, which erasure would otherwise lose.
     */
    public List<Option_OV_JsonBean> analysisJson(String jsonName) {

        String json = getJson(context, jsonName);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Option_OV_JsonBean>>() {}.getType());
    }
    public List<Option_OI_JsonBean> analysisJson2(String jsonName) {
        String json = getJson(context, jsonName);
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<Option_OI_JsonBean>>() {}.getType());
    }
    /**
     * Concatenates the asset's lines as UTF-8 without their line breaks, which JSON tolerates
     * between tokens. On IOException it prints the trace and returns whatever was read so far,
     * possibly an empty string.
     */
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器（assets中的文件无法直接访问，可以使用AssetManager访问）
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName),"utf-8"));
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
}
