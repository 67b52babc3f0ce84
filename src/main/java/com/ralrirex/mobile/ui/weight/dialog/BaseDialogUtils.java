/*
 * Builds two dialogs: a two-button alert that shows itself at once, and a title-less loading
 * dialog that is returned to the caller unshown.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrirex.mobile.utils.ResUtil;

/**
 * 常用弹框
 */
public class BaseDialogUtils {

    /**
     * 两个按钮的提示框（选择更新），创建后直接显示；只能通过按钮关闭
     */
    public static void UpdateDialog(Context context, String title, String content, String confirm, String cancel,
                                    DialogInterface.OnClickListener confirmListener,
                                    DialogInterface.OnClickListener cancelListener) {
        // With cancelable set to false, back presses and outside touches are ignored. Each button
        // runs its listener, which may be null, and then the AlertDialog closes itself.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(confirm, confirmListener)
                .setNegativeButton(cancel, cancelListener)
                .setCancelable(false)
                .show();
    }

    /**
     * 加载框，由调用方 show
     */
    public static Dialog LoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, ResUtil.getLayoutId(context, "tfz_dialog_loading"), null);
        TextView msgTextView = view.findViewById(ResUtil.getId(context, "tfz_loading_msg"));
        msgTextView.setText(msg);
        dialog.setContentView(view);
        // Only outside touches are blocked; the back key can still cancel, because setCancelable
        // is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
