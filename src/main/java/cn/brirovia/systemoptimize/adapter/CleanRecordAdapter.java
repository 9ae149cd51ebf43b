/*
 * Backs a ListView of past cleans whose size and date strings are already formatted, so getView
 * only copies those two strings into the row.
 */
package cn.brirovia.systemoptimize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirovia.systemoptimize.R;
import cn.brirovia.systemoptimize.model.CleanRecord;

import java.util.List;

/**
 * One row per clean record, showing its size and date. It reads the caller's list, so changes to
 * that list show after notifyDataSetChanged.
 */
public class CleanRecordAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<CleanRecord> records;

    public CleanRecordAdapter(Context context, List<CleanRecord> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Records have no stable key, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated. Both texts are set on every
        // call, so a reused row never keeps an old record's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clean_data_item, parent, false);
        }
        CleanRecord record = records.get(position);
        ((TextView) convertView.findViewById(R.id.record_size)).setText(record.getCleanSize());
        ((TextView) convertView.findViewById(R.id.record_date)).setText(record.getCleanDate());
        return convertView;
    }
}
