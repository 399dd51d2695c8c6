/*
 * Shows the database's trash rows in a vertical list. refreshData reloads the rows and swaps in a
 * new adapter. Clear all passes the list currently shown to the database, clears the adapter's
 * cache, then reloads.
 */
package com.dornera.tfboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dornera.tfboard.R;
import com.dornera.tfboard.adapter.RecycleBinAdapter;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Trash_Model;

import java.util.List;

/**
 * The recycle bin: each deleted item can be restored or deleted for good, and clear all empties
 * the bin.
 */
public class RecycleBinFragment extends Fragment {
    RecyclerView recyclerView;
    RecycleBinAdapter adapter;
    /**
     * The list from the last load; clear all passes exactly this list, so items trashed after that
     * load are not in it.
     */
    List<Trash_Model> trashList;
    ImageLoader imageLoader;
    DatabaseHandler db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycle_bin_fragment, container, false);
        db = new DatabaseHandler(getActivity());
        imageLoader = ImageLoader.getInstance();
        // Warns and keeps the earlier configuration when an album screen has set one already.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        recyclerView = view.findViewById(R.id.recyclerBin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run before the clear-all listener can fire, since that listener uses trashList and
        // adapter.
        refreshData();
        view.findViewById(R.id.tvClearAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db.ClearRecylceBin(trashList);
                // Runs on the old adapter before refreshData replaces it.
                adapter.clearCache();
                refreshData();
            }
        });
        return view;
    }

    void refreshData() {
        trashList = db.getRecycleBin_FileList();
        // A new adapter is built for each load.
        adapter = new RecycleBinAdapter(trashList, getActivity(), imageLoader);
        recyclerView.setAdapter(adapter);
    }
}
