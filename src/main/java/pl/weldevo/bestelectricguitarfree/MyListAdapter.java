/*
 * Shows an array of strings, one per row, using a layout and TextView id chosen by the caller. One
 * selected row is painted blue and every other row transparent. Rows are recycled through a holder
 * stored in the view's tag, so findViewById runs only when a row is inflated.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MyListAdapter extends BaseAdapter
{
	private String tab[] = null;
	private Context context = null;
	/**
	 * Starts at 5, so the sixth row is highlighted until select is called, provided the array has
	 * at least six entries.
	 */
	private int selected = 5;
	private int itemLayout, itemTextView;

	public MyListAdapter(Context context, String tab[], int item, int tv)
	{
		this.context = context;
		this.tab = tab;
		this.itemLayout = item;
		this.itemTextView = tv;
	}

	@Override
	public int getCount()
	{
		return tab.length;
	}

	@Override
	public Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolderPattern view_holder;
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(itemLayout, parent, false);
			view_holder = new ViewHolderPattern();
			view_holder.tekst_w_layoucie = (TextView) convertView.findViewById(itemTextView);
			convertView.setTag(view_holder);
		}
		else
		{
			view_holder = (ViewHolderPattern)convertView.getTag();
		}
		
		view_holder.tekst_w_layoucie.setText(tab[position]);
		// The background is set in both branches because a recycled row may still be blue from an
		// earlier position.
		if(position==selected)
			convertView.setBackgroundColor(Color.BLUE);
		else
			convertView.setBackgroundColor(Color.TRANSPARENT);
		
		return convertView;
	}
	
	public void select(int i)
	{
		// Indices outside the array are ignored and the previous selection is kept. Rows repaint
		// only when the list redraws them, for example after notifyDataSetChanged.
		if((i>=0)&&(i<tab.length))
			selected = i;
	}

	public class ViewHolderPattern
	{
		TextView tekst_w_layoucie;
	}
}
