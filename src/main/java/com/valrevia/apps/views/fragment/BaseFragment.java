/*
 * Base for fragments. onCreateView inflates the subclass layout, onViewCreated binds the
 * ButterKnife fields and then calls onViewReady, and onDestroyView releases those bindings. The
 * dialog helpers mirror BaseActivity's, but they need a host activity and do nothing while the
 * fragment is detached.
 */
package com.valrevia.apps.views.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of every tab: inflates the layout, binds the views, then calls onViewReady. Offers the same
 * snackbar, progress and dialog helpers as BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    private AlertDialog dialog;

    protected abstract int getResourceLayout();

    protected abstract void onViewReady(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to container to the fragment
        // manager.
        return inflater.inflate(getResourceLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, after the view exists, so subclass fields are set before
        // onViewReady reads them.
        unbinder = ButterKnife.bind(this, view);
        onViewReady(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Nulling unbinder after use stops a second onDestroyView from calling unbind again, which
        // the generated bindings reject with IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void showSnackbar(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void showProgress(String message) {
        if (getActivity() == null) {
            return;
        }
        // One progress dialog is created lazily and reused across calls. Back and outside taps
        // cannot cancel it, so each showProgress needs a matching dismissProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A dialog with the given OK text and a Cancel button, reported to onclick.
     */
    public void showDialogPositive(String title, String message, String okText, Onclick onclick) {
        if (getActivity() == null) {
            return;
        }
        // Each call replaces the dialog field, so dismissDialog only closes the most recently
        // shown dialog.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, (d, which) -> onclick.onOK())
                .setNegativeButton("Cancel", (d, which) -> onclick.onCANCEL())
                .show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Onclick {
        void onOK();

        void onCANCEL();
    }
}
