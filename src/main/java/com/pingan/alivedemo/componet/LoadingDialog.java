/*
 * A dialog fragment whose whole content is a LoadingView and which the user cannot dismiss by back
 * press or outside tap, so the caller must dismiss it.
 */
package com.pingan.alivedemo.componet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A modal dialog holding the spinning LoadingView.
 */
public class LoadingDialog extends DialogFragment {

    public LoadingDialog() {
        // Set in the constructor so it also holds when the fragment is recreated through this
        // no-argument constructor.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new LoadingView(inflater.getContext());
    }
}
