/*
 * Builds and shows alert-style dialogs from one shared layout holding a text view and OK and
 * Cancel buttons. The only handle is a single static Dialog. Most show methods first dismiss the
 * dialog it holds, then inflate the layout, set text, buttons and listeners, create, show, and
 * hand the view to setDialogWindow. setDialogWindow sizes and centres the window and installs the
 * view as its content. That call must follow show and the assignment to the field, because it
 * reads the window of whatever the field holds. Callers can close or inspect the current dialog
 * through dismissDialog and getDialog.
 */
package com.tallatix.happyhearing.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.utils.UiUtils;

public class DialogFactory {

    /**
     * The one dialog all methods create, show, size and dismiss; each new show overwrites it, so
     * only the latest dialog can be reached here.
     */
    private static Dialog dialog;

    /**
     * Both buttons share one listener, so it has to tell them apart by the clicked view. Taps
     * outside the dialog do not close it.
     */
    public static void showDialogTwoButton(Context context, String message, View.OnClickListener onClickListener) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        Button btnOK = view.findViewById(R.id.btnDialogOK);

        tvText.setText(message);

        if (btnCancel != null) {
            btnCancel.setOnClickListener(onClickListener);
        }

        if (btnOK != null) {
            btnOK.setOnClickListener(onClickListener);
        }

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * Cancel is labelled textButton1 and OK textButton2, both wired to the same listener. Unlike
     * the first overload, the buttons are used without null checks and outside taps still close
     * the dialog.
     */
    public static void showDialogTwoButton(Context context, String message, View.OnClickListener onClickListener, String textButton1, String textButton2) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        Button btnOK = view.findViewById(R.id.btnDialogOK);

        tvText.setText(message);
        btnCancel.setText(textButton1);
        btnOK.setText(textButton2);
        btnCancel.setOnClickListener(onClickListener);
        btnOK.setOnClickListener(onClickListener);
        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * Uses the default dialog theme rather than the loading style.
     */
    public static void showDialogTwoButton(Context context, String message, View.OnClickListener... onClickListener) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnOK = view.findViewById(R.id.btnDialogOK);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);

        tvText.setText(message);

        // The first listener goes to OK, so the call needs at least one listener or indexing it
        // throws when the OK button exists.
        if (btnOK != null) {
            btnOK.setOnClickListener(onClickListener[0]);
        }

        // Cancel gets a listener only when a second one is passed; with one listener it has no
        // click handler of its own.
        if (btnCancel != null && onClickListener.length > 1) {
            btnCancel.setOnClickListener(onClickListener[1]);
        }

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * Unlike the other show methods, it does not dismiss a dialog already showing; it only
     * replaces the stored reference.
     */
    public static void createAlertDialogAndShow(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnOK = view.findViewById(R.id.btnDialogOK);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);

        tvText.setText(message);
        btnCancel.setVisibility(View.GONE);

        if (btnOK != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the static field when clicked, so it dismisses whichever dialog the
                    // field holds at that moment.
                    dialog.dismiss();
                }
            });
        }
        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * Skips a null or already hidden dialog; the field keeps its reference afterwards.
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Null until the first show; afterwards it may be a dismissed dialog, so check isShowing
     * before relying on it.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    // 设置对话框的大小和位置
    private static void setDialogWindow(Context context, View view) {
        // Width is four fifths of the screen, divided first in integers: 1080 px gives 216*4 =
        // 864, and 1082 also gives 864. Setting the content view after show makes the inflated
        // layout replace the builder's default content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiUtils.getScreenWidth(context) / 5 * 4;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setContentView(view);
    }

    /**
     * INVISIBLE hides both buttons but keeps their space, so the dialog keeps its full height;
     * closing is left to the user or to dismissDialog.
     */
    public static void showDialogNoButton(Context context, String message) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        Button btnOK = view.findViewById(R.id.btnDialogOK);

        tvText.setText(message);

        btnCancel.setVisibility(View.INVISIBLE);

        btnOK.setVisibility(View.INVISIBLE);

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * Same as showDialogNoButton, but taps outside the dialog do not close it.
     */
    public static void showDialogNoButtonNoCancele(Context context, String message) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);
        Button btnOK = view.findViewById(R.id.btnDialogOK);

        tvText.setText(message);

        btnCancel.setVisibility(View.INVISIBLE);

        btnOK.setVisibility(View.INVISIBLE);

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * GONE removes the Cancel button from the layout entirely, leaving OK alone with the caller's
     * listener.
     */
    public static void showDialogOneButton(Context context, String message, View.OnClickListener onClickListener) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnOK = view.findViewById(R.id.btnDialogOK);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);

        tvText.setText(message);
        btnCancel.setVisibility(View.GONE);

        if (btnOK != null) {
            btnOK.setOnClickListener(onClickListener);
        }
        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * The OK button just closes the dialog, with no caller callback.
     */
    public static void showDialogOneButton2(Context context, String message) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_style_loading);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_text, null);
        TextView tvText = view.findViewById(R.id.tvDialogText);
        Button btnOK = view.findViewById(R.id.btnDialogOK);
        Button btnCancel = view.findViewById(R.id.btnDialogCancel);

        tvText.setText(message);
        btnCancel.setVisibility(View.GONE);

        if (btnOK != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }

        dialog = builder.create();
        dialog.show();
        setDialogWindow(context, view);
    }

    /**
     * This is used to auto show keyboard when you need user enter something.
     * @param context
     * @param view specified view
     */
    public static void showSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case no keyboard is requested.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }
}
