/*
 * Fills each list row with a RowBean's icon and title, inflating the given layout only when no row
 * is offered for reuse, and paints the one row chosen through setSelectedItem blue.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Chord list adapter: each row from the given layout, with its icon and name, and one row
 * highlighted.
 */
public class RowAdapter extends ArrayAdapter<RowBean> {
	private int layoutResourceId;
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until
	 * setSelectedItem is called.
	 */
	private int selected = -1;

	public RowAdapter(Context context, int layoutResourceId, RowBean[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		RowBean row = getItem(position);
		((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(row.icon);
		((TextView) convertView.findViewById(R.id.txtItem)).setText(row.title);
		// Both branches set the background, so a recycled row that was highlighted for another
		// position loses the colour.
		convertView.setBackgroundColor(position == selected ? Color.rgb(40, 90, 160) : Color.TRANSPARENT);
		return convertView;
	}

	public void setSelectedItem(int position) {
		selected = position;
		notifyDataSetChanged();
	}
}
