/*
 * Base for fragments. onAttach keeps the arguments and, when present, calls the getData hook.
 * onCreateView inflates the subclass layout and passes it through addView, which subclasses may
 * override to wrap it. One loading dialog is created on first use and shared by the show and hide
 * methods.
 */
package com.quaratia.solid.bluetooth.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.quaratia.solid.bluetooth.R;

public abstract class BaseFragment extends Fragment {

    protected Bundle mBundle;

    protected boolean hasData;
    protected AlertDialog alertDialog = null;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so getData can read mBundle before any view exists; hasData
        // stays false when there are no arguments.
        if ((mBundle = getArguments()) != null) {
            hasData = true;
            getData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(getFragmentLayoutId(), container, false);
        return addView(inflater, fragmentView);
    }


    protected abstract int getFragmentLayoutId();


    protected View addView(LayoutInflater inflater, ViewGroup fragmentView) {
        return fragmentView;
    }


    protected void getData() {


    }

    /**
     * 加载提示
     *
     * @param context 上下文
     */
    protected void showLoadingDialog(Context context) {
        if (context == null) {
            return;
        }
        // Built once and kept in the field, so later calls re-show the same dialog.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.loading_alert);
            builder.setCancelable(false);
            alertDialog = builder.create();
        }
        if (alertDialog.getWindow() != null) {
            // A ColorDrawable with no color is transparent, so only the layout's own content
            // shows.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        }
        alertDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes back and search presses, so the dialog stays up until code
        // dismisses it.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
        alertDialog.show();
    }

    /**
     * 加载提示
     *
     * @param context 上下文
     */
    protected void showLoadingDialog(Context context, String content) {

        showLoadingDialog(context);
        // Looked up after show, once the dialog's layout has been installed.
        TextView tvTitle = alertDialog.findViewById(R.id.tv_title);
        tvTitle.setText(content);

    }

    protected void hideLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            // Dismissal is skipped when the fragment has no activity or it is destroyed.
            if (getActivity() == null || getActivity().isDestroyed()) return;
            alertDialog.dismiss();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
