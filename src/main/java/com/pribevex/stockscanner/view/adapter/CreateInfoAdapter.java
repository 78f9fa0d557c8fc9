/*
 * Shows one category's subcategories as cells and lets the user pick one detail item per
 * subcategory from a single-choice dialog. Chosen detail beans go into the static
 * CreateNameAdapter.selectData list, which every instance shares. Each bind paints a cell as
 * chosen when selectData contains one of that subcategory's detail items. Choosing also writes a
 * line to the "create_sp" preferences under the subcategory name, and tapping a chosen cell
 * removes the entry from both selectData and those preferences. setData only swaps the list, so
 * the caller notifies the adapter afterwards, as CreateNameAdapter does.
 */
package com.pribevex.stockscanner.view.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.CatagoryBean;
import com.pribevex.stockscanner.utils.sp.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateInfoAdapter extends RecyclerView.Adapter<CreateInfoAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before setData; setData replaces this reference with
     * the caller's list.
     */
    private List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> data = new ArrayList<>();
    private Context context;

    public CreateInfoAdapter(Context context) {
        this.context = context;
        // The cells use SimpleDraweeView, which needs Fresco set up before it is inflated; this
        // runs once per adapter, and CreateNameAdapter makes a new adapter on each category bind.
        Fresco.initialize(context);
    }

    public void setData(List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean> data) {

        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // With a null root, the layout_ attributes on the root of create_info_item are not applied
        // from a parent.
        return new ViewHolder(View.inflate(context, R.layout.create_info_item, null));
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // These are per-bind locals captured by the click listener; each bind fills them again from
        // the choice this subcategory holds in selectData.
        List<String> counts = new ArrayList<>();
        // One-element arrays let the anonymous listeners below change these counters, since
        // captured locals must be effectively final.
        final int[] selectedCount = {0};
        final int[] checkedItem = {0};
        final String  subCategoryName=data.get(position).getSubCategoryName();
        final List<CatagoryBean.CategoryInfoBean.SubCategoryInfoBean.SubCategoryDetailInfoBean >  subCategoryDetailInfo=data.get(position).getSubCategoryDetailInfo();
        holder.createSecName.setText( subCategoryName);
        // This is the look of an unchosen cell: the unchosen icon, the title "Any" and the plain
        // background. The loop below overrides it when a choice is found, so a recycled holder
        // does not keep the previous row's chosen look.
        holder.createAdd.setImageURI("res://mipmap/2131492887");
        holder.createSecTitle.setText("Any");
        holder.createBackground.setBackgroundResource(R.drawable.shape_noification_item);
        // Each selectData entry found in this subcategory's detail list adds one to counts and to
        // selectedCount; if several match, the title shows the last one.
        for (int i = 0; i < CreateNameAdapter.selectData.size(); i++) {
            if (subCategoryDetailInfo.contains(CreateNameAdapter.selectData.get(i))) {
                holder.createSecTitle.setText(CreateNameAdapter.selectData.get(i).getTitle());
                holder.createAdd.setImageURI("res://mipmap/2131492873");
                holder.createBackground.setBackgroundResource(R.drawable.shape_anabtn);
                counts.add(subCategoryName);
                selectedCount[0]++;
            }
        }
        holder.createAdd.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                Log.e("TAG", "counts: " + counts.size());
                // Tapping an already chosen item clears its selection
                for (int i = 0; i < counts.size(); i++) {
                    // counts only ever holds subCategoryName, so this matches while the cell still
                    // shows that name with a choice recorded.
                    if (counts.get(i).equals(holder.createSecName.getText())){
                        for (int j = 0; j < CreateNameAdapter.selectData.size(); j++) {
                            // The shared selection is matched to this subcategory's own items, so
                            // another subcategory's entry with the same title stays.
                            if (subCategoryDetailInfo.contains(CreateNameAdapter.selectData.get(j))){
                                // Only the first matching entry is removed, and counts loses one
                                // entry with it; with two entries recorded on bind, each tap
                                // removes one.
                                CreateNameAdapter.selectData.remove(j);
                                holder.createAdd.setImageURI("res://mipmap/2131492887");
                                holder.createBackground.setBackgroundResource(R.drawable.shape_noification_item);
                                holder.createSecTitle.setText("Any");
                                // Deletes the persisted line for this subcategory, the key the
                                // Done button writes.
                                SPUtils.remove(context,"create_sp",subCategoryName);
                                selectedCount[0]--;
                                counts.remove(i);
                                // Returning here stops both loops, which have just removed
                                // elements from counts and selectData by index.
                                return;
                            }

                        }
                        // A chosen row whose choice is no longer in selectData does nothing on tap.
                        return;

                    }
                }
                Log.e("TAG", "cou: " + selectedCount[0]);
                // For a fresh cell, counts is empty and selectedCount is 0, so the dialog opens.
                if (selectedCount[0] == 0 || selectedCount[0] == counts.size() || counts.size() <=0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.SingleAlertDialog);
                   builder.setTitle(subCategoryName);
                    List<String> list=new ArrayList<>();
                    for (int i = 0; i <subCategoryDetailInfo.size() ; i++) {
                        // Titles are listed in the order of subCategoryDetailInfo, so a dialog
                        // index picks the bean at the same index.
                        list.add(subCategoryDetailInfo.get(i).getTitle());
                    }
                    // 数据
                    final String[] details = list.toArray(new String[list.size()]);
                    // The dialog starts with item 0 checked, so checkedItem starts there too and a
                    // choice left by a cancelled dialog is dropped.
                    checkedItem[0] = 0;
                    builder.setSingleChoiceItems(details, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the radio choice; nothing is applied until Done.
                            checkedItem[0] = which;
                        }
                    });
                    builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                        @SuppressLint("LongLogTag")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            holder.createSecTitle.setText(details[checkedItem[0]]);
                             holder.createAdd.setImageURI("res://mipmap/2131492873");
                             holder.createBackground.setBackgroundResource(R.drawable.shape_anabtn);
                            // The bean is appended to the shared list, so cells of every category
                            // see it on their next bind.
                            CreateNameAdapter.selectData.add(subCategoryDetailInfo.get(checkedItem[0]));
                            counts.add(subCategoryName);
                            selectedCount[0]++;
                            // An "Any" choice is stored as "Any,f, ". Any other choice is stored
                            // as its title, typeParams and params joined by commas, so title T,
                            // typeParams P and params Q give "T,P,Q".
                            if (subCategoryDetailInfo.get(checkedItem[0]).getTitle().equals("Any")){
                                SPUtils.put(context,"create_sp",subCategoryName,subCategoryDetailInfo.get(checkedItem[0]).getTitle()+",f, ");
                            }else{
                                SPUtils.put(context,"create_sp",subCategoryName, subCategoryDetailInfo.get(checkedItem[0]).getTitle()+","+
                                                subCategoryDetailInfo.get(checkedItem[0]).getTypeParams()+","+
                                                subCategoryDetailInfo.get(checkedItem[0]).getParams()
                                        );
                            }
                            dialog.dismiss();
                            // Resets to 0 so the next dialog, which opens with item 0 checked,
                            // agrees with the counter if Done is tapped without a new pick.
                            checkedItem[0] =0;
                        }
                    });
                    builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                     builder.create().show();
                }

            }
        });
    }

    /**
     * Holds the four views of create_info_item, looked up once per inflated cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView createSecName;
        // add
        SimpleDraweeView createAdd;
        TextView createSecTitle;
        RelativeLayout createBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            createSecName = itemView.findViewById(R.id.create_sec_Name);
            createSecTitle = itemView.findViewById(R.id.create_sec_title);

            createAdd=itemView.findViewById(R.id.ceate_add);
            createBackground=itemView.findViewById(R.id.create_backdround);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
