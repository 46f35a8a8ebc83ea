/*
 * Sizes and places the window of a shared static dialog and installs a given view as its content.
 * One helper pins it to the bottom at full width, with a height set per line; the other centres it
 * at four fifths of the screen width. Both read the window of the static field, so it must hold a
 * created dialog first.
 */
package com.tallatix.happyhearing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tallatix.happyhearing.utils.UiUtils;

public class DialogSpecific {
    private static Dialog dialog;
    // 设置对话框的大小和位置
    private static void setDialogWindowBottom(Context context, View view, int line) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiUtils.getScreenWidth(context);
        params.height = UiUtils.dp2px(context, line * 64);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setContentView(view);
    }

    /**
     * Same sizing as the centred layout in DialogFactory: a 1080 px screen gives 1080/5*4 = 864
     * px.
     */
    private static void setDialogWindowCenter(Context context, View view) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiUtils.getScreenWidth(context) / 5 * 4;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setContentView(view);
    }

}
