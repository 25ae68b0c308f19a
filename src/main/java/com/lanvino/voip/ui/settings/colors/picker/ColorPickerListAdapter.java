/*
 * Shows each color setting as a list row with its name and a tinted swatch. The adapter keeps a
 * reference to the list returned by the owning screen's getVisibleColors, so edits to those color
 * objects appear once the view is invalidated.
 */
package com.lanvino.voip.ui.settings.colors.picker;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvino.common.customelements.colorpicker.BriaColor;
import com.solmetro.gd.R;

import java.util.List;

public class ColorPickerListAdapter extends BaseAdapter {
	private List<BriaColor> 	mColors;
	private LayoutInflater      mInflater;

    private ColorPickerScreen      mScreen;

	public ColorPickerListAdapter(ColorPickerScreen owner){
		mScreen = owner;
        mInflater = mScreen.getMainActivity().getLayoutInflater();
        // The colors must be loaded before any getCount or getView call, because mColors is null
        // until this first refresh.
        refresh();
    }

    /**
     * Swaps in the screen's current list reference; callers still have to notify the view so the
     * rows are redrawn.
     */
    public void refresh(){
        mColors = mScreen.getVisibleColors();
	}

    @Override
    public int getCount() {
        return mColors.size();
    }

    @Override
    public Object getItem(int index) {
        return mColors.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The item id comes from the color object's hashCode, so two entries can share an id.
        return mColors.get(index).hashCode();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
        	convertView = mInflater.inflate(R.layout.color_picker_list_item, parent, false);
            holder = new ViewHolder();
        	
            holder.name 	= (TextView) 	convertView.findViewById(R.id.color_picker_list_item_name);
            holder.color 	= (ImageView) 	convertView.findViewById(R.id.color_picker_list_item_color);
            
            convertView.setTag(holder);
        }
       
        // The holder is read back from the tag for both newly inflated and recycled rows, so both
        // cases share the binding code below.
        holder = (ViewHolder) convertView.getTag();
        
        holder.name.setText(mColors.get(position).getName());
        // The swatch is tinted with getFullAlphaValue rather than getValue, and SRC_ATOP keeps the
        // drawable's own shape while the color fills it.
        holder.color.getDrawable().setColorFilter(mColors.get(position).getFullAlphaValue(), PorterDuff.Mode.SRC_ATOP);

        return convertView ;
    }
    
    private static class ViewHolder {
    	public ImageView color;
    	public TextView  name;
    }	
}
