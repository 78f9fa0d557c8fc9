/*
 * Centers a CustomDialog's window and gives it the enter and exit animations of the
 * dialog_Animation_style style.
 */
package com.pribevex.stockscanner.utils;

import android.view.Gravity;
import android.view.Window;

import com.pribevex.stockscanner.R;
import com.pribevex.stockscanner.view.customize.CustomDialog;

//自定义对话框动画
public class DialogAnimation {
    public static void dialogAnimation(CustomDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_Animation_style); //添加动画
    }
}
