// Stand-in for Google Maps (a renderer and a Google service, not rebuilt): the fragment that
// holds the map, with the old getMap() that the app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView view = new ScrollView(getActivity());
        getMap().attach(view);
        return view;
    }

    public GoogleMap getMap() {
        if (map == null) map = new GoogleMap(getActivity());
        return map;
    }
}
