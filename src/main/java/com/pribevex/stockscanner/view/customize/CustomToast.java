/*
 * Shows a short toast from an inflated custom layout, with the icon and background chosen by an
 * integer type code. The toast is placed near the bottom of the screen, lifted by an eighth of the
 * display height.
 */
package com.pribevex.stockscanner.view.customize;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevex.stockscanner.R;

public class CustomToast {

    /**
     * These type codes are compared by value in showToast: SUCCESS 0, INFORMATION 1, ALERT 2,
     * WARNING 3.
     */
    public static int INFORMATION = 1;
    public static int SUCCESS = 0;
    public static int ALERT = 2;
    public static int WARNING=3;
   /**
    * Shared across calls and replaced on each showToast, so they refer to the views of the latest
    * toast.
    */
   private static TextView textView;
   private static ImageView imageView;
    public static void showToast(Context context, String message, int type){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_toast,null);
        textView = view.findViewById(R.id.txt_toast);
        imageView = view.findViewById(R.id.img_toast);

        textView.setText(message);
        // A type outside the four codes skips every branch, so the layout's default icon and
        // background are kept.
        if(type == INFORMATION){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.toast_info));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_toast_info));
        }else if(type == ALERT){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.toast_alert));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_toast_alert));
        }else if(type == SUCCESS){
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.toast_success));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_toast_success));
        }else if(type==WARNING){
            // WARNING reuses the alert icon and differs from ALERT only in its background.
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.toast_alert));
            view.setBackground(context.getResources().getDrawable(R.drawable.shape_toast_warningg));
        }
        Toast toast = new Toast(context);
        int height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // The offset lifts the toast above the bottom edge; on a display 1920 pixels tall, 1920/8
        // gives 240 pixels.
        toast.setGravity(Gravity.BOTTOM,0,height/8);

        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }
}
