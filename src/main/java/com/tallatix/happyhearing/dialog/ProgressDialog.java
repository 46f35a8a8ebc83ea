/*
 * Runs a progress dialog that shows the layout view_progress_bar with an optional tip line.
 * onCreate inflates the layout and keeps its tip text view. onStart makes the window transparent,
 * centred, dimmed and scaled to the screen width. setMessage writes into that kept view, so it
 * only takes effect once onCreate has run. The one-argument constructor applies the progress
 * theme; the others take a theme or the platform default.
 */
package com.tallatix.happyhearing.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.LogUtil;

public class ProgressDialog extends AlertDialog {
    private TextView tvTips;
    private final String TAG = ProgressDialog.class.getSimpleName();
    private Context mContext;

    public ProgressDialog(Context context) {
        super(context, R.style.dialog_style_progress);
        mContext = context;
    }

    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * This constructor does not apply the progress theme; it uses the base AlertDialog default.
     */
    public ProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        View progressDialogView = LayoutInflater.from(mContext).inflate(R.layout.view_progress_bar, null);
        tvTips = progressDialogView.findViewById(R.id.tvTips);
        // setView must come before super.onCreate, because AlertDialog installs its custom view
        // during its own onCreate.
        setView(progressDialogView);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Integer division runs first, so width steps in multiples of 280: 1080 px gives 3*280 =
        // 840, and 1000 px gives 2*280 = 560.
        layoutParams.width = UiUtils.getScreenWidth(mContext)/360*280;
        // Half-strength dimming of the content behind the dialog.
        layoutParams.dimAmount = 0.5f;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate the tip view does not exist, so the message is dropped, not stored, and
        // must be set again after the dialog is created.
        if (tvTips == null) {
            LogUtil.i(TAG, "setMessage: mMessageView == null");
            return;
        }
        // A null message hides the tip line; any other message shows it again.
        if (message == null) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(message);
        }
    }
}
