/*
 * Inflates the discovery screen and makes its single card open VirtualSceneActivity; the fragment
 * keeps no state of its own.
 */
package com.bradavan.szyplug.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.device.VirtualSceneActivity;

/**
 * “发现”界面: the entry card opens the virtual experience.
 */
public class DiscoveryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        // The listener is set each time the view is created, so a recreated view gets it again;
        // getContext() is read only when the card is clicked.
        view.findViewById(R.id.cv_virtual_scene).setOnClickListener(
                v -> startActivity(new Intent(getContext(), VirtualSceneActivity.class)));
        return view;
    }
}
