/*
 * Opens an update download link and, for a forced update, keeps a dialog on screen whose button
 * reopens that link. isOptional is only logged, and the URL is opened at once whatever the flags
 * are.
 */
package com.ralrirex.mobile.ui.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 更新：打开下载地址；强更时弹出无法关闭的更新框
 */
public class UpdateLauncher {

    public static void launch(final Context ctx, final String url, String content, boolean isOptional, boolean isForce) {
        LogUtil.i("UpdateLauncher url = " + url + " isOptional = " + isOptional + " isForce = " + isForce);
        openUrl(ctx, url);
        if (isForce) {
            // Back presses and outside touches can't close this dialog, and nothing here dismisses
            // it, so the update button stays available.
            Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(ctx, ResUtil.getLayoutId(ctx, "tfz_dialog_update"), null);
            ((TextView) view.findViewById(ResUtil.getId(ctx, "tfz_update_content"))).setText(content);
            view.findViewById(ResUtil.getId(ctx, "tfz_update_btn")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(ctx, url);
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private static void openUrl(Context ctx, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
            // without it, startActivity throws.
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            // A null URL, or one that no installed app can view, ends here with only a log entry.
            LogUtil.e("UpdateLauncher open url failed " + e.getMessage());
        }
    }
}
