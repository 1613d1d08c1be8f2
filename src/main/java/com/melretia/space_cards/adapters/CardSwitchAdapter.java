/*
 * Binds CardType items to cardswitch_item views. Each card layout is sized to the width and height
 * fixed at construction. The image gets the type's picture, the type as tag and the shared touch
 * listener. There are no setters, so the size changes only by building a new adapter.
 */
package com.melretia.space_cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melretia.space_cards.R;
import com.melretia.space_cards.models.CardType;

import java.util.List;

public class CardSwitchAdapter extends ArrayAdapter<CardType> {
    private int _width;
    private int _height;
    private View.OnTouchListener _listener;

    public CardSwitchAdapter(Context context, List<CardType> cardTypes, int width, int height, View.OnTouchListener listener) {
        super(context, 0, cardTypes);
        _width = width;
        _height = height;
        _listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CardType cardType = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cardswitch_item, parent, false);
        }
        // cardLayout is not null-checked, so cardswitch_item must contain it.
        RelativeLayout cardLayout = (RelativeLayout)convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        layoutParams.height = _height;
        layoutParams.width = _width;
        cardLayout.setLayoutParams(layoutParams);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        if(imageView != null) {
            // Picture, tag and listener are all reset on each bind, so a recycled view never shows
            // or carries the previous type.
            imageView.setImageResource(cardType.getPictureId());
            // One listener instance serves every item, and the tag is what tells the touched items
            // apart.
            imageView.setTag(cardType);
            imageView.setOnTouchListener(_listener);
        }
        return convertView;
    }
}
