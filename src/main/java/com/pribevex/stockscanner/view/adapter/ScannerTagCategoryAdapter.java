/*
 * Feeds a RecyclerView of scanner tags laid out as a header with a tag cloud, a row of the user's
 * saved scanners, one row per tag category, and a footer. getItemViewType derives each row's role
 * from its position alone. onBindViewHolder hands both tag row types to
 * TagsItemViewHolder.bindView, which rebuilds the tag views inside a FlowLayout on every bind. The
 * setters only store their lists and notify nothing, and once categoryData is set, row 1 reads
 * saveData, so both lists must be set before the adapter is refreshed. Taps go to the presenter or
 * start ResultActivity, and a long press on a saved tag offers to delete it from the "save_sp"
 * preferences and from saveData through removeItem.
 */
package com.pribevex.stockscanner.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.moxun.tagcloudlib.view.TagCloudView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.contract.ScannerContract;
import com.pribevex.stockscanner.manager.ScannerManager;
import com.pribevex.stockscanner.model.bean.SaveBeen;
import com.pribevex.stockscanner.model.bean.scanner.FilterEntity;
import com.pribevex.stockscanner.model.bean.scanner.ScannerTagCategory;
import com.pribevex.stockscanner.utils.UtilTools;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.utils.sp.SPUtils;
import com.pribevex.stockscanner.view.activity.screener.ResultActivity;
import com.pribevex.stockscanner.view.customize.FlowLayout;
import com.pribevex.stockscanner.view.customize.splash.KeyWordsCloudAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScannerTagCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View types. TYPE_MY_ITEM and TYPE_ITEM share the TagsItemViewHolder layout and differ only
     * in how bindView fills it.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_ITEM = 2;
    private final static int TYPE_MY_ITEM = 3;
    private final static int TYPE_FOOTER = 4;
    private Context mContext;
    /**
     * Tag categories, shown from position 2 onward. While this is null only the header row exists.
     */
    private List<ScannerTagCategory> categoryData;

    private ScannerContract.IPresenter iPresenter;
    private List<FilterEntity> cloudsWordsData;
    /**
     * Saved scanners, all shown together in the single row at position 1. removeItem edits this
     * list in place.
     */
    private ArrayList<SaveBeen> saveData;


    public ScannerTagCategoryAdapter(Context context, ScannerContract.IPresenter presenter){
        mContext = context;
        iPresenter = presenter;
    }

    /**
     * Positions are fixed: 0 is the header, 1 the saved row, the last the footer, and all between
     * are categories. With 4 categories getItemCount is 7, so positions 2 to 5 are TYPE_ITEM and 6
     * is TYPE_FOOTER. With categoryData null the count is 1, so only position 0 is asked for and
     * the footer check is never reached.
     */
    @Override
    public int getItemViewType(int position) {
        Log.d("getItemViewType","getItemCount:"+getItemCount()+"position:"+position);
        if (position == 0) {
            //第一个位置
            return TYPE_HEADER;
        } else if (position == 1) {
            //第二个位置
            return TYPE_MY_ITEM;

        } else if(getItemCount()-1 == position){
            return TYPE_FOOTER;
        }else {
            return TYPE_ITEM;
        }
    }
    /**
     * Three fixed rows (header, saved row, footer) are added to the category count, so an empty
     * category list still gives 3 rows, while a null list gives only the header.
     */
    @Override
    public int getItemCount() {
        if (categoryData == null){
            return 1;
        }else if(categoryData == null){
            return 2;
        }else {
            return categoryData.size()+3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_HEADER) {
            Log.d("ScannerTagAdapter", "new HeaderViewHolder");
            holder = new HeaderViewHolder(View.inflate(mContext, R.layout.scanner_header,null));
        } else if (viewType == TYPE_FOOTER){
            holder  = new FooterViewHolder(View.inflate(mContext, R.layout.scanner_footer,null));
        }else {
            // Both tag row types reach this branch and share the scanner_tags_item layout.
            holder  = new TagsItemViewHolder(View.inflate(mContext, R.layout.scanner_tags_item,null));
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only the header and the two tag row types bind anything. The footer has no content.
        if (holder.getItemViewType() == TYPE_HEADER) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;

            // The cloud adapter was set in the header's constructor, so binding only attaches the
            // tap listener. p indexes the same entities list the cloud was built from, so the
            // tapped word maps to its FilterEntity.
            headerViewHolder.mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int p) {
                    iPresenter.gotoDetailFromCloudWords(headerViewHolder.entities.get(p));
                }
            });
        } else if (holder.getItemViewType() == TYPE_ITEM || holder.getItemViewType() == TYPE_MY_ITEM) {
            TagsItemViewHolder itemViewHolder = (TagsItemViewHolder) holder;
            // bindView reads the type from the holder itself, so the same method fills both the
            // saved row and the category rows.
            itemViewHolder.bindView(position,itemViewHolder);
        }

    }


    /**
     * Removing saved entry select also shifts the later entries down by one. All saved entries sit
     * in the one row at adapter position 1, so that row is bound again.
     */
    public void removeItem(int select){
        saveData.remove(select);//2、刷新移除的item
        notifyItemChanged(1);
    }

    /**
     * Builds the tag cloud once per holder, so rebinding the header does not refresh the cloud
     * words.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TagCloudView mTagCloudView;
        public List<FilterEntity> entities;
        public KeyWordsCloudAdapter adapter;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTagCloudView = itemView.findViewById(R.id.fragment_tagcloud);
            // The cloud words come from ScannerManager when the header is created, not from
            // cloudsWordsData, so calling setKeyWords does not change what the cloud shows.
            entities = ScannerManager.getInstance().getCloudsWords();
            KeyWordsCloudAdapter cloudAdapter = new KeyWordsCloudAdapter(entities);
            mTagCloudView.setAutoScrollMode(2);
            mTagCloudView.setAdapter(cloudAdapter);
        }
    }
    class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * One section: a header text above a FlowLayout of tag views. It is used for both the saved
     * row and each category row.
     */
    class TagsItemViewHolder extends RecyclerView.ViewHolder{
        TextView mTvHeader;
        FlowLayout mTagFlowLayout;
        View mItemContainer;
        public TagsItemViewHolder(View itemView) {
            super(itemView);
            mTvHeader =itemView.findViewById(R.id.tv_header);
            mTagFlowLayout = itemView.findViewById(R.id.flowlayout);
            mItemContainer = itemView.findViewById(R.id.lly_item_container);

        }
        /**
         * Inflates one tag view per entry each time it runs. position only matters for category
         * rows, where it is offset past the two leading rows. When called from onBindViewHolder,
         * viewHolder is the holder itself.
         */
        public void bindView(final int position,TagsItemViewHolder viewHolder){
            viewHolder.mTagFlowLayout.setExpandMode(FlowLayout.EXPAND_MODE);
            // Recycled holders still carry the previous row's tags, so they are cleared first.
            // Without this, tags would pile up across binds.
            viewHolder.mTagFlowLayout.removeAllViews();
            Log.d("bindView","position:"+position +"type:"+viewHolder.getItemViewType());
            if (viewHolder.getItemViewType() == TYPE_MY_ITEM){
                // Requires setSaveData to have been called, since saveData is read here without a
                // null check.
                int my_size = saveData.size();
                // An empty saved list hides the container, and entries show it again.
                viewHolder.mItemContainer.setVisibility(my_size == 0 ? View.GONE : View.VISIBLE);
                Log.d("onBindViewHolder","saveData size:"+my_size);
                for (int i = 0;i < my_size;i++){
                    SaveBeen entity = saveData.get(i);
                    View myContainerView = View.inflate(mContext, R.layout.my_scanner_tag_item,null);
                    // Captured per entry so the delete dialog removes the entry this view was
                    // built from. removeItem rebinds the row, so the indices are rebuilt after
                    // each delete.
                    final int index = i;
                    LinearLayout myTagLinearLayout = myContainerView.findViewById(R.id.my_tag);
                    TextView myTagTV = myContainerView.findViewById(R.id.my_tv_tag);

                    myTagTV.setText(entity.getName());
                    // Each tag gets its own wrap-content margin params, because views inflated
                    // with a null parent have none.
                    ViewGroup.MarginLayoutParams myParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.mTagFlowLayout.addView(myContainerView,myParams);
                    myContainerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Map<String, String> map = new HashMap<>();
                            // The tap only acts when UtilTools.isFastClick returns true.
                            if (UtilTools.isFastClick()){
                                Intent intent = new Intent(mContext,
                                        ResultActivity.class);
                                // ResultActivity receives the saved name and the two stored
                                // parameter strings under the keys name, f and s.
                                intent.putExtra("name",entity.getName());
                                intent.putExtra("f",entity.getfParams());
                                intent.putExtra("s",entity.getsParams());
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                                Log.e("TAG", "intent1: "+entity.getName());
                                map.put("scr", "myscreener");
                                Analytic.onEvent("click_screener", map);
                            }
                        }
                    });
                    // The long press is set on the inner tag layout, while the tap is set on the
                    // outer container view.
                    myTagLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Are you sure you want to delete it");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e("TAG", "del2: "+entity.getName());
                                    // The preference entry is removed by name before the list
                                    // entry, so both stores drop the same scanner.
                                    SPUtils.remove(mContext,"save_sp",entity.getName());
                                    removeItem(index);
                                    Log.e("TAG", "del index: "+position);
                                }
                            });
                            builder.show();
                            // Returning false reports the long press as not consumed.
                            return false;
                        }
                    });
                }
                // The saved row's title is fixed text rather than coming from data.
                viewHolder.mTvHeader.setText("Your Scanner");
            }else {
                // Positions 0 and 1 are the header and saved row, so position 2 maps to category
                // 0. For example, position 5 reads category 3.
                ScannerTagCategory item = categoryData.get(position-2);
                int size = item.sectionList.size();
                Log.d("onBindViewHolder","size:"+size);

                List<FilterEntity> sectionEntities = item.sectionList;
                for (int i =0;i< size;i++){

                    final FilterEntity entity = sectionEntities.get(i);
                    View containerView = View.inflate(mContext, R.layout.scanner_tag_item,null);
                    ImageView img_tag = containerView.findViewById(R.id.img_tag);
                    View img_tag_divider = containerView.findViewById(R.id.tag_divider);
                    TextView tagTV = containerView.findViewById(R.id.tv_tag);
                    final int index = i;

                    tagTV.setText(entity.filterTitle);

                    // imageType 1, 2 and 3 pick the fire, cup and arrow icons and hide the
                    // divider. Any other value shows the divider and no icon.
                    if (entity.imageType == 1){
                        img_tag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_fire));
                        img_tag_divider.setVisibility(View.GONE);
                        img_tag.setVisibility(View.VISIBLE);
                    }else if (entity.imageType == 2){
                        img_tag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_cup));
                        img_tag_divider.setVisibility(View.GONE);
                        img_tag.setVisibility(View.VISIBLE);
                    }else if (entity.imageType == 3){
                        img_tag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.tag_arrow));
                        img_tag_divider.setVisibility(View.GONE);
                        img_tag.setVisibility(View.VISIBLE);
                    }else {
                        img_tag.setImageDrawable(null);
                        img_tag_divider.setVisibility(View.VISIBLE);
                        img_tag.setVisibility(View.GONE);
                    }


                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolder.mTagFlowLayout.addView(containerView,params);
                    containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d("index",""+index);
                            // Each category tag hands its own FilterEntity to the presenter, which
                            // decides where to go.
                            iPresenter.gotoDetailFromTag(entity);
                        }
                    });
                }
                viewHolder.mTvHeader.setText(item.sectionTitle);
            }
        }
    }
    public void setKeyWords(List<FilterEntity> entities){
        this.cloudsWordsData = entities;
    }
    /**
     * Stores the list without notifying. The row count jumps from 1 to size + 3 once this is
     * non-null, so the caller must refresh the adapter afterwards.
     */
    public void setCategoryData(List<ScannerTagCategory> categoryData) {
        this.categoryData = categoryData;
    }

    /**
     * The list is held by reference and changed by removeItem, so the caller's list also loses
     * deleted entries.
     */
    public void setSaveData(ArrayList<SaveBeen> saveData){
        this.saveData = saveData;
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 so the int cast rounds to nearest.
     * For example, 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public static int dip2px(Context context,float dpValue){
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale+0.5f);
    }
}
