/*
 * Turns the station list into rows. It inflates the row layout only when the ListView offers no
 * recycled view, then fills that row's logo and name from the item at the position.
 */
package com.syrevik.radiojawatengah.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrevik.radiojawatengah.R;

import java.util.ArrayList;

/**
 * Shows the stations in a ListView, a row each with the station's logo and name.
 */
public class StationAdapter extends ArrayAdapter<StationInstancer> {

    public StationAdapter(Context context, ArrayList<StationInstancer> stations) {
        // The layout resource 0 is never used, since getView inflates item_station itself.
        super(context, 0, stations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_station, parent, false);
        }
        // Both the logo and the name are set on every call, because a recycled row still shows the
        // previous station.
        StationInstancer station = getItem(position);
        ((ImageView) convertView.findViewById(R.id.logo)).setImageResource(station.getImage());
        ((TextView) convertView.findViewById(R.id.name)).setText(station.getName());
        return convertView;
    }
}
