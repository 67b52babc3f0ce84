/*
 * Confirmation dialog for leaving the game, built from layout resources looked up by name. The
 * confirm button hands control to the ExitListener set through the chaining setter, and the cancel
 * button just dismisses.
 */
package com.ralrirex.mobile.ui.weight.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.ResUtil;

/**
 * 退出游戏确认框
 */
public class TfzExitDialogFragment extends DialogFragment {

    private ExitListener exitListener;

    public interface ExitListener {
        void exitSuccess();
    }

    public static TfzExitDialogFragment newInstance() {
        return new TfzExitDialogFragment();
    }

    /**
     * Returns this so it can be chained after newInstance. The listener lives only in this field,
     * not in the fragment arguments.
     */
    public TfzExitDialogFragment setExitListener(ExitListener listener) {
        this.exitListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View rootView = LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "tfz_dialog_exit"), null);
        rootView.findViewById(ResUtil.getId(getActivity(), "tfz_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("exit confirm");
                // Confirm doesn't dismiss the dialog; closing it or ending the game is left to the
                // listener, and with no listener the tap is only logged.
                if (exitListener != null) {
                    exitListener.exitSuccess();
                }
            }
        });
        rootView.findViewById(ResUtil.getId(getActivity(), "tfz_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
