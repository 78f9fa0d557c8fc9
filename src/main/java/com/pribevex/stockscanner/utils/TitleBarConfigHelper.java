/*
 * Sets up the title bar inside a fragment's inflated view: it shows the bar, sets its title and
 * wires three buttons that open the side pane, the search screen or the disclaimer screen. It must
 * run after the view holding these ids has been inflated, since each lookup reads that view.
 */
package com.pribevex.stockscanner.utils;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.utils.analytics.Analytic;
import com.pribevex.stockscanner.view.activity.DisclaimerActivity;
import com.pribevex.stockscanner.view.activity.MainActivity;
import com.pribevex.stockscanner.view.activity.SearchActivity;

public class TitleBarConfigHelper {

    public static void configureSignalTitleBar(Fragment fragment, View current_view, String title) {
        View rl_title = current_view.findViewById(R.id.title_bar);
        rl_title.setVisibility(View.VISIBLE);
        TextView title_bar_name = rl_title.findViewById(R.id.title_bar_name);
        title_bar_name.setText(title);

        // This button is looked up in the whole fragment view rather than inside the title bar,
        // unlike the other two.
        ImageView more_option = current_view.findViewById(R.id.more_option);
        more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.openPaneLayout();
            }
        });

        ImageView iv_search_app = rl_title.findViewById(R.id.search_but);
        iv_search_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is read when the button is tapped, not when the bar is configured;
                // the search tap is also logged as the click_research event.
                Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
                fragment.startActivity(intent);

                Analytic.onEvent(fragment.getContext(), "click_research");
            }
        });

        ImageView iv_disclaim_app = rl_title.findViewById(R.id.disclaim_but);
        iv_disclaim_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), DisclaimerActivity.class);
                fragment.startActivity(intent);
            }
        });
    }

}
