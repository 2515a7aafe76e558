/*
 * A fragment that lists Landscape_BGS_Adapter items in a two-column vertical grid inside a
 * RecyclerView.
 */
package com.jalsanex.merry.santa.frames;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LandscapeFragment_BGMS extends Fragment {
    public RecyclerView recyclerView;
    public Landscape_BGS_Adapter adapter;

    /**
     * A plain factory with no arguments or bundle; the fragment keeps no state beyond its views.
     */
    public static LandscapeFragment_BGMS newInstance() {
        return new LandscapeFragment_BGMS();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.landscape_bgs_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The host activity is passed as both constructor arguments, so the adapter is bound to
        // the activity's lifetime.
        adapter = new Landscape_BGS_Adapter(getActivity(),getActivity());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
