/*
 * Shows a full-screen login dialog with Facebook and Google buttons. onCreateView picks the
 * landscape or portrait layout from the orientation of the TfzSDK context. initViews wires each
 * button to its login manager, blocks the back key and registers a TfzSDK activity callback that
 * forwards every onActivityResult to both managers. onStart then makes the window transparent and
 * full screen, and on Android P and later extends it into the display cutout.
 */
package com.ralrirex.mobile.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralrirex.game.sdk.TfzActivityCallbackAdapter;
import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.thirdSDK.FacebookLoginManager;
import com.ralrirex.mobile.thirdSDK.GoogleLoginManager;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

public class LoginFragmentDialog extends DialogFragment implements View.OnClickListener{

    private View rootView; //对话框主视图

    /**
     * onClick tells these buttons apart by object identity, not by view id.
     */
    LinearLayout facebookButton;
    LinearLayout googleButton;

    /**
     * Cached once in initViews, while the Facebook manager is fetched through getInstance on each
     * use.
     */
    private GoogleLoginManager googleLoginManager;

    private void initViews() {
        googleLoginManager = GoogleLoginManager.getInstance();
        facebookButton = rootView.findViewById(ResUtil.getId(getActivity(), "tfz_bind_facebook"));
        facebookButton.setOnClickListener(this);
        googleButton = rootView.findViewById(ResUtil.getId(getActivity(), "tfz_bind_google"));
        googleButton.setOnClickListener(this);

        // Back's down and up events are both consumed, and this class never calls dismiss itself.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //拦截返回键
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Both managers receive every result with the same requestCode and resultCode, so each
        // must tell its own requests apart. The Google call gets the TfzSDK context rather than
        // this dialog's activity.
        TfzSDK.getInstance().setActivityCallback(new TfzActivityCallbackAdapter(){
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                LogUtil.i("LoginFragmentDialog onActivityResult " + requestCode + " " + resultCode + " ");
                FacebookLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
                GoogleLoginManager.getInstance().onActivityResult(TfzSDK.getInstance().getContext(), requestCode, resultCode, data);
            }
        });
    }

    public static LoginFragmentDialog newInstance(){
        return new LoginFragmentDialog();
    }

    @Override
    public void onClick(View view) {
        // The second argument, false, is passed unchanged to both login calls.
        if (facebookButton == view){
            FacebookLoginManager.getInstance().login(getActivity(), false);
        } else if (googleButton == view){
            googleLoginManager.login(getActivity(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null){
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Orientation comes from the TfzSDK context and is read only when the view is created. A
        // rotation while the dialog stays open therefore keeps the earlier layout until the view
        // is rebuilt.
        if (TfzSDK.getInstance().getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            rootView = LayoutInflater.from(getActivity()).inflate(
                    ResUtil.getLayoutId(getActivity(), "tfz_dialog_login_landscape"), null);
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(),
                    "tfz_dialog_login_portrait"),null);
        }
        initViews();
        return rootView;
    }

    /**
     * Window size and flags are set here because onStart runs after onCreateView, once the
     * dialog's window has its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // FLAG_FULLSCREEN hides the status bar while this dialog's window is on top.
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    // Cutout modes exist only from API 28, hence the version check. Older devices
                    // still get a full-screen window, but content is not laid out into a cutout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        window.setAttributes(lp);
                        // Together, LAYOUT_STABLE and LAYOUT_FULLSCREEN let the content extend
                        // behind the status bar area, which matches the short-edges cutout mode.
                        window.getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        } catch (Throwable tr){
            // A failure in window setup is printed, and the dialog shows with whatever settings
            // were applied before it.
            tr.printStackTrace();
        }
    }
}
