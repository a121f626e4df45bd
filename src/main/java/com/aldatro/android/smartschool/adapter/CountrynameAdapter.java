/*
 * Adapter for an AdapterView that shows a string array of country names, one per row. getView
 * inflates a row only when no recycled view is given and caches its TextView in a ViewHolder tag,
 * so later calls only set the text.
 */
package com.aldatro.android.smartschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldatro.android.smartschool.R;

public class CountrynameAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    Context context;
    String[] countryname;

    public CountrynameAdapter(Context context, String[] countryname) {
        this.context = context;
        this.countryname = countryname;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return countryname.length;
    }

    @Override
    public Object getItem(int position) {
        return countryname[position];
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position in the array.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A null convertView means a new row is needed; otherwise the tag holds the cached
        // ViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.countrynamerow, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtcountryname=(TextView)convertView.findViewById(R.id.txtcountryname);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtcountryname.setText(countryname[position]);
       return convertView;
    }

    private class ViewHolder {
        TextView txtcountryname;
    }

}
