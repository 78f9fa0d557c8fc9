package com.pribevex.stockscanner.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal loading dialog: a spinner with an optional message under it on a dark rounded
 * card. Built in code, no layout file.
 */
public class LoadingDialogUtils {

    /**
     * Builds and shows the dialog and returns it, so the caller can close it later with
     * closeDialog. A blank message shows the spinner alone. Back cancels it, a touch outside does
     * not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Sizes are in dp multiplied by density; for example, 20 dp is 60 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        // The colour is ARGB: alpha 0xCC (204 of 255, about 80% opaque) over dark grey.
        background.setColor(Color.parseColor("#CC222222"));
        background.setCornerRadius(10 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                (int) (40 * density), (int) (40 * density)));

        // Because of trim(), a message of only spaces counts as blank and shows the spinner alone.
        if (msg != null && msg.trim().length() > 0) {
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            // setTextSize(float) takes sp, so the text follows the user's font scale.
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = (int) (10 * density);
            layout.addView(textView, textParams);
        }

        Dialog dialog = new Dialog(context);
        // This must come before setContentView, or requestWindowFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would hide the
            // card's rounded corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // context must be an Activity that is not finishing, or show() throws BadTokenException.
        dialog.show();
        return dialog;
    }

    /**
     * Dismisses the dialog if it is showing; null or an already closed dialog is fine.
     */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
