/*
 * Same as the background fragment, except the two-column vertical grid is filled by
 * Landscape_Frames_Adapter.
 */
package com.jalsanex.merry.santa.frames;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LandscapeFragment_Frames extends Fragment {
    public RecyclerView recyclerView;
    public Landscape_Frames_Adapter adapter;
    public static LandscapeFragment_Frames newInstance() {
        return new LandscapeFragment_Frames();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the background fragment's layout, so that layout must contain a RecyclerView
        // with the id recyclerView.
        View view = inflater.inflate(R.layout.landscape_bgs_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        getActivity().getPackageName();
        // The adapter receives the host activity twice, and getActivity must be non-null while the
        // view is being created.
        adapter = new Landscape_Frames_Adapter(getActivity(),getActivity());
        // Two columns with vertical scrolling and no reversed layout, matching the background
        // fragment's grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
