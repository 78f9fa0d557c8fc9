/*
 * Renders MenuBean rows and turns each tap into a navigation action chosen by the row's MenuType.
 * A row's view type is its MenuItemLayoutType value, which picks both the inflated layout and the
 * holder class; non-TYPE_ONE rows also show the app version name. Taps open notification settings,
 * a web page, the disclaimer screen or the feedback email, or they start the premium purchase flow
 * through MemberRouter with a side-menu trace source. The list is the caller's own instance, so
 * the caller changes rows by mutating it and notifying the adapter.
 */
package com.pribevex.stockscanner.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.enumpackage.MenuItemLayoutType;
import com.pribevex.stockscanner.enumpackage.MenuType;
import com.pribevex.stockscanner.model.bean.MenuBean;
import com.pribevex.stockscanner.utils.FeedbackUtils;
import com.pribevex.stockscanner.utils.flavor.PackageInfoUtil;
import com.pribevex.stockscanner.utils.member.MemberRouter;
import com.pribevex.stockscanner.utils.member.PremiumMemberPurchaseType;
import com.pribevex.stockscanner.utils.member.PremiumMemberSP;
import com.pribevex.stockscanner.utils.member.TraceContext;
import com.pribevex.stockscanner.view.activity.DisclaimerActivity;
import com.pribevex.stockscanner.view.activity.more.WebsActivity;
import com.taobao.accs.AccsClientConfig;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Kept as the given reference. The owning fragment clears and refills this same list.
     */
    private final List<MenuBean> mMenuList;

    /**
     * Used to start every screen. The notice row casts it to Activity, so that tap throws
     * ClassCastException unless this is an Activity context.
     */
    private final Context context;

    static class VersionViewHolder extends ViewHolder {

        TextView codeId;
        public VersionViewHolder(View itemView) {
            super(itemView);
            codeId = itemView.findViewById(R.id.app_code_id);
        }
    }

    public MenuAdapter(Context context, List<MenuBean> menuList) {
        mMenuList = menuList;
        this.context = context;
    }

    private static final String TAG = "MenuAdapter";

    @Override
    public int getItemViewType(int position) {
        // Returns the row's layout type value. onCreateViewHolder turns it back into a layout with
        // MenuItemLayoutType.getType, so the two must round-trip.
        return mMenuList.get(position).getType().getVal();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MenuItemLayoutType.getType(viewType).getLayout(), parent, false);
        // Any type other than TYPE_ONE gets VersionViewHolder, which expects an app_code_id view in its
        // layout.
        return viewType == MenuItemLayoutType.TYPE_ONE.getVal() ? new ViewHolder(view) : new VersionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final MenuBean item = mMenuList.get(position);

        holder.menuName.setText(item.getTitle());
        holder.menuImage.setImageResource(item.getImage());

        // Only the version holder has the extra text view, which is filled with the installed
        // package's version name.
        if (holder instanceof VersionViewHolder) {
            ((VersionViewHolder) holder).codeId.setText(PackageInfoUtil.getVersionName());
        }

        // The listener captures this bind's item and position. A rebind replaces it, so a tap acts
        // on the row as it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger.t(TAG).d("onClick: %s", position);
                MenuType menuType = item.getMenuType();

                switch (menuType) {
                    case notice:
                        gotoNotificationSetting((Activity) context);
                        break;
                    case disclaimer: {

                        // The component is resolved against the context from
                        // AccsClientConfig.getContext(), but the intent is started from the
                        // adapter's context. The new-task flag lets the start succeed when that
                        // context is not an Activity.
                        Intent intent = new Intent(AccsClientConfig.getContext(), DisclaimerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    }
                    case privacy: {
                        Intent intent = new Intent(AccsClientConfig.getContext(), WebsActivity.class);
                        // The page title and the address from string resources are passed as the
                        // TITLE and URL extras.
                        intent.putExtra("TITLE", "Privacy Policy");
                        intent.putExtra("URL", App.getAppContext().getString(R.string.privacy_url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        break;
                    }
                    case term: {
                        Intent intent = new Intent(AccsClientConfig.getContext(), WebsActivity.class);
                        intent.putExtra("TITLE", "Terms & Conditions");
                        intent.putExtra("URL", App.getAppContext().getString(R.string.terms_url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                        break;
                    }
                    case scr:
                    case ana:
                    case stock:
                    case option:
                    case crypto:
                        // The five upgrade types share one path. Only the product type stored on
                        // the row decides which plan screen opens.
                        premiumJump(position);
                        break;
                    case stock_special:
                    case option_special:
                    case crypto_special:
                        specialJump(position);
                        break;

                    case feedback:
                        FeedbackUtils.sendEmail(context);
                        break;
                    // The version row is display-only, and tapping it does nothing.
                    case app_version:
                        break;
                    default:
                        Logger.t(TAG).e("unknown type: %s", menuType);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menuImage;
        TextView menuName;

        public ViewHolder(View itemView) {
            super(itemView);
            menuImage = itemView.findViewById(R.id.menu_image);
            menuName = itemView.findViewById(R.id.menu_name);
        }
    }

    public void premiumJump(int position) {

        // Rows without a product type do nothing on tap. Passing a null callback here means no
        // extras are added, unlike specialJump.
        PremiumMemberPurchaseType premiumMemberPurchaesType = mMenuList.get(position).getPmpType();
        if (premiumMemberPurchaesType != null) {


            MemberRouter.open(context, premiumMemberPurchaesType, createTrace(), null);
        }

    }

    public void specialJump(int position) {

        PremiumMemberPurchaseType premiumMemberPurchaesType = mMenuList.get(position).getPmpType();
        if (premiumMemberPurchaesType != null) {

            // The offer value is read once at tap time and captured by the callback below.
            String offerValue = PremiumMemberSP.getPayInstance().getSpecialOfferValue(premiumMemberPurchaesType);

            // The callback, given an Intent, adds the offer value, a fixed special-offer marker
            // extra and the new-task flag.
            MemberRouter.open(context, premiumMemberPurchaesType, createTrace(), intent -> {
                intent.putExtra("special_offer", offerValue);
                intent.putExtra("upgrade_singals_special", "upgrade_singals_special");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            });
        }
    }

    public void gotoNotificationSetting(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;


        try {
            // There are three branches by API level. Level 21 and above opens this app's
            // notification settings, level 19 exactly opens its app-details page, and anything
            // else, such as 20 or 18, opens the general settings screen. Request codes 0 to 2 tell
            // the branches apart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, 0);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + App.packageName));
                activity.startActivityForResult(intent, 1);

            } else {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
            }

        } catch (Exception e) {
            // Any exception while starting the chosen screen falls back to the general settings
            // screen with request code 3.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 3);
        }
    }

    private TraceContext createTrace() {
        TraceContext ct = new TraceContext();
        // Every purchase flow opened from this menu carries this source tag.
        ct.setSource("source_side_menu");
        return ct;
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }
}
