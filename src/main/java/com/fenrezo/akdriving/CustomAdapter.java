/*
 * Feeds a list one row per question set from three arrays read at the same position: names, totals
 * and best-score percents. getView reuses a recycled row when it gets one, or else inflates
 * list_row. It then fills the row's three text views, using the row_total and row_score format
 * strings for the count and the percent.
 */
package com.fenrezo.akdriving;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One row a question set: its name, number of questions and best score in percent. The three
 * arrays are read at the same index.
 */
public class CustomAdapter extends BaseAdapter {

    private Context context;
    private String[] names;
    private int[] totals;
    private int[] scorePercents;

    public CustomAdapter(Context context, String[] names, int[] totals, int[] scorePercents) {
        this.context = context;
        this.names = names;
        this.totals = totals;
        this.scorePercents = scorePercents;
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so totals and scorePercents must be at least as long
        // or getView throws on the last rows.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflated without attaching, because the list adds the returned row itself.
            row = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        }
        ((TextView) row.findViewById(R.id.setName)).setText(names[position]);
        ((TextView) row.findViewById(R.id.setTotal)).setText(context.getString(R.string.row_total, totals[position]));
        ((TextView) row.findViewById(R.id.setScore)).setText(context.getString(R.string.row_score, scorePercents[position]));
        return row;
    }
}
