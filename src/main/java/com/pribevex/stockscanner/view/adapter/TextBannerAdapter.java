/*
 * Feeds text banners into a looping banner, choosing a layout with or without an image for each
 * item. getItemViewType maps the banner's position back to the list to pick the type.
 * onCreateHolder inflates the matching layout, and onBindView fills the title and message. The
 * image is set only when the holder is the picture variant.
 */
package com.pribevex.stockscanner.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.model.bean.TextBannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class TextBannerAdapter extends BannerAdapter<TextBannerBean,TextBannerAdapter.ViewHolder> {

    private Context context;
    private List<TextBannerBean> bannerItems;

    /**
     * Fresco must be initialized before the picture rows' SimpleDraweeView is used, so this is
     * expected to run before the banner shows.
     */
    public void setContext(Context context) {
        this.context = context;
        // 初始化Fresco
        Fresco.initialize(context);
    }

    /**
     * An image id equal to NO_PIC (0) marks a text-only banner. Any other id is treated as a
     * drawable resource.
     */
    private static final int TYPE_PIC = 1;
    private static final int TYPE_NO_PIC = 2;
    private static final int NO_PIC = 0;

    public TextBannerAdapter(List<TextBannerBean> data) {
        super(data);
        this.bannerItems = data;
    }

    @Override
    public int getItemViewType(int position) {
        // getRealPosition is used because the banner's adapter positions can run past the list
        // size when looping. Reading bannerItems directly with the raw position could index
        // outside the list.
        if (bannerItems.get(getRealPosition(position)).getImgId() == NO_PIC)
            return TYPE_NO_PIC;
        return TYPE_PIC;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        // Both holder classes share the title and message fields, so onBindView can fill text the
        // same way for either type.
        if (viewType == TYPE_PIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_banner_item, parent, false);
            return new ViewHolderPic(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_banner_item_no_pic, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindView(ViewHolder holder, TextBannerBean data, int position, int size) {

        holder.titleText.setText(data.getTitle());
        holder.messageText.setText(data.getMas());
        // The image id is passed to setImageResource as a drawable resource id.
        if (holder instanceof ViewHolderPic) {
            ((ViewHolderPic) holder).simpleDraweeView.setImageResource(data.getImgId());
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView messageText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.ban_title);
            messageText = itemView.findViewById(R.id.ban_msg);
        }
    }

    /**
     * Adds the image view to the text-only holder, so an instanceof check alone identifies rows
     * that carry a picture.
     */
    class ViewHolderPic extends ViewHolder {
        SimpleDraweeView simpleDraweeView;
        public ViewHolderPic(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.ban_sdv);
        }
    }

}
