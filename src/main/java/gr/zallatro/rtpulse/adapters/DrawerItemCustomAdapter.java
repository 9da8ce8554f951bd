/*
 * Fills a navigation drawer list from a fixed array of menu items. Each row draws the item's icon
 * resource or, failing that, its drawable, plus its name, and the row at selectedIndex is
 * highlighted. Callers select a row by index or by item id, and a successful change calls
 * notifyDataSetChanged so every visible row is redrawn with the new highlight.
 */
package gr.zallatro.rtpulse.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.entries.CustomMenuItem;

public class DrawerItemCustomAdapter extends ArrayAdapter<CustomMenuItem> {
    private final Context mContext;
    private final int layoutResourceId;
    private final CustomMenuItem data[];
    /**
     * Starts at 0, so the first item is highlighted until a caller sets another index; -1 removes
     * the highlight.
     */
    private int selectedIndex;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, CustomMenuItem[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView,@NonNull ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so per-row changes such
        // as the icon's layout params never carry over between items.
        View w = ((Activity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);
        ImageView imageViewIcon = w.findViewById(R.id.imageMenuIcon);
        TextView textViewName 	= w.findViewById(R.id.textMenuName);

        CustomMenuItem menuItem 	= data[position];

        int nightModeFlags = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // An icon of -1 means the item has no resource icon; its drawable is then used if present,
        // and it is restyled on every call with a text size of 18, grey text and small margins.
        if(menuItem.icon != -1) {
            imageViewIcon.setImageResource(menuItem.icon);

            // Resource icons are tinted white only in night mode.
            if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES)
                imageViewIcon.setColorFilter(Color.parseColor("#FFFFFF"));

        } else if(menuItem.drawable != null){
            menuItem.drawable.setTextSize(18);
            menuItem.drawable.setTextColor(Color.parseColor("#acacac"));
            RelativeLayout.LayoutParams rlpIcon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlpIcon.setMargins(5, 10, 0, 0);
            imageViewIcon.setLayoutParams(rlpIcon);
            imageViewIcon.setImageDrawable(menuItem.drawable);
        }

        textViewName.setText(menuItem.name);

        if(selectedIndex != -1 && selectedIndex == position)
            w.setBackgroundResource(R.color.rt_pulse_color);
        else
            w.setBackgroundColor(Color.TRANSPARENT);

        return w;
    }

    public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    public void setSelectedById(String tag) {
        int i;
        for(i=0; i<data.length; i++) {
            if(tag.equals(data[i].id))
                break;
        }
        // Keep the current selection when no item has this id
        if(i >= data.length)
            return;
        selectedIndex = i;
        notifyDataSetChanged();
    }

}
