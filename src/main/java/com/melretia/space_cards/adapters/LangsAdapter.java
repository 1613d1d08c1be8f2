/*
 * Shows each LangModel's name in a lang_item row. The model is set as the text view's tag
 * alongside a shared touch listener, so a touched row carries its language.
 */
package com.melretia.space_cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melretia.space_cards.R;
import com.melretia.space_cards.models.LangModel;

import java.util.List;

public class LangsAdapter extends ArrayAdapter<LangModel> {
    private View.OnTouchListener listener;

    public LangsAdapter(Context context, List<LangModel> langs, View.OnTouchListener listener) {
        super(context, 0, langs);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        LangModel lang = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated without attaching; the parent list adds the returned view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.lang_item, parent, false);
        }
        TextView nameView = (TextView)convertView.findViewById(R.id.name);
        if(nameView != null) {
            nameView.setText(lang.getName());
            // Tag and listener are set on each bind, so a recycled row always refers to the
            // language now at its position.
            nameView.setTag(lang);
            nameView.setOnTouchListener(listener);
        }
        return convertView;
    }
}
