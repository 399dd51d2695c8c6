/*
 * Inflates a three-column album grid and wires five menu buttons, each to a new-album dialog for
 * its type. refreshData rebuilds the grid from the database on every onResume and after an album
 * is added. Submitting a non-blank name writes one album row, then refreshes.
 */
package com.dornera.tfboard.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionMenu;
import com.dornera.tfboard.R;
import com.dornera.tfboard.adapter.HomeGridRecyclerAdapter;
import com.dornera.tfboard.database.DatabaseHandler;
import com.dornera.tfboard.model.Album;

/**
 * The album grid, with a menu button that creates an album of each type.
 */
public class HomeFragment extends Fragment {
    RecyclerView recyclerView;
    FloatingActionMenu menu;
    /**
     * Built in onCreateView, before the refreshData call in onResume uses it.
     */
    DatabaseHandler db;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        db = new DatabaseHandler(getActivity());
        recyclerView = view.findViewById(R.id.recyclerHome);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        menu = view.findViewById(R.id.fabMenu);

        // buttons and types are matched by index, so a new type needs an entry at the same
        // position in both arrays.
        int[] buttons = {R.id.fabPhotos, R.id.fabVideos, R.id.fabFiles, R.id.fabFolder, R.id.fabApps};
        String[] types = {"PHOTOS", "VIDEOS", "FILES", "FOLDER", "APPS"};
        for (int i = 0; i < buttons.length; i++) {
            // Copied into a final local so each listener captures its own type.
            final String type = types[i];
            view.findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNewAlbumDialog(type);
                }
            });
        }
        return view;
    }

    // Reloaded on every return, so counts changed on an album screen show.
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    void refreshData() {
        // A new adapter is built on every call from the current rows; the floating menu is passed
        // to it.
        recyclerView.setAdapter(new HomeGridRecyclerAdapter(getActivity(), R.layout.home_grid_item, db.getAll_Album(), menu));
    }

    void showNewAlbumDialog(final String type) {
        // Closes the floating menu, animated, before the dialog opens.
        menu.close(true);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.new_folder_dialog);
        dialog.show();
        final EditText etAlbumname = dialog.findViewById(R.id.etAlbumName);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule as the rename dialog.
                if (etAlbumname.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter Album Name", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The trimmed name is stored, so "  Trip " becomes "Trip"; the other fields
                    // are fixed values.
                    db.addAlbum(new Album(type, etAlbumname.getText().toString().trim(), "", "0", "true", "false"));
                    refreshData();
                }
            }
        });
        // Tapping outside dismisses the dialog without creating an album, the same as cancel.
        dialog.setCanceledOnTouchOutside(true);
    }
}
