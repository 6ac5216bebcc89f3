/*
 * Shows one day's programmes in a plain ListView. It reads the list of days from its host
 * MPlayMainActivitys and picks the day by the index stored in its arguments.
 */
package com.dravovel.xlyt.module.play.programorder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravovel.xlyt.Api.radio.ProgramListModel;
import com.dravovel.xlyt.module.radio.RadioMode4Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the schedule in MPlayMainActivitys (position 0..6 = five days ago .. tomorrow), listed
 * from the host's programList with the station zone's programme rows.
 */
public class PlayBillFragment extends Fragment {

    /**
     * The index is stored in the arguments, which the system keeps when it recreates the fragment.
     */
    public static PlayBillFragment newInstance(int position) {
        PlayBillFragment fragment = new PlayBillFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MPlayMainActivitys, and programList must be non-null
        // when the view is created.
        List<ProgramListModel.ProgramItem> days = ((MPlayMainActivitys) getActivity()).programList;
        int position = getArguments().getInt("position");
        List<ProgramListModel.ProgramItem.ProgamlistEntity> programmes = new ArrayList<>();
        // A position past the end, or a day whose programme list is null, leaves the empty list.
        // For example, position 6 with five days loaded shows no rows.
        if (position < days.size() && days.get(position).getProgamlist() != null) {
            programmes = days.get(position).getProgamlist();
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new RadioMode4Adapter(getActivity(), programmes));
        return listView;
    }
}
