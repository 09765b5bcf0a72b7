package com.quarivik.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter so that position 0 is a "no value" row drawn from its own layout and
 * position p shows the wrapped adapter's item p - 1. getItem(0) is null.
 */
public class NoValueAdapter extends BaseAdapter implements SpinnerAdapter {

	private final SpinnerAdapter adapter;
	private final int noValueLayout;
	private final LayoutInflater inflater;

	public NoValueAdapter(SpinnerAdapter adapter, int noValueLayout, Context context) {
		this.adapter = adapter;
		this.noValueLayout = noValueLayout;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Views are not recycled: the "no value" row and the wrapped rows have different layouts.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0)
			return inflater.inflate(noValueLayout, parent, false);
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0)
			return inflater.inflate(noValueLayout, parent, false);
		return adapter.getDropDownView(position - 1, null, parent);
	}
}
