/*
 * Binds CardGroup items to cardgroup_item views. Each card layout is sized to the adapter's width
 * and height, and the image is tagged with its group. setLoadImages can turn off setting the
 * picture and listener, leaving only the size and tag refreshed. The size fields and the flag are
 * read on every getView, so setter changes apply to views bound afterwards.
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
import com.melretia.space_cards.models.CardGroup;

import java.util.List;

public class CardGroupsAdapter extends ArrayAdapter<CardGroup> {
    private int _width;
    private int _height;
    private View.OnTouchListener _listener;
    /**
     * Defaults to true, so a new adapter sets picture and listener on every view.
     */
    private boolean _loadImages = true;

    public void setWidth(int width)
    {
        _width = width;
    }

    public void setHeight(int height)
    {
        _height = height;
    }
    public void setLoadImages(boolean loadImages)
    {
        _loadImages = loadImages;
    }

    public CardGroupsAdapter(Context context, List<CardGroup> categories, int width, int height, View.OnTouchListener listener) {
        super(context, 0, categories);
        _width = width;
        _height = height;
        _listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        CardGroup group = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cardgroup_item, parent, false);
        }
        // Unlike the image, cardLayout is not null-checked, so cardgroup_item must contain it.
        RelativeLayout cardLayout = (RelativeLayout) convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        layoutParams.height = _height;
        layoutParams.width = _width;
        cardLayout.setLayoutParams(layoutParams);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        if (imageView != null) {
            // With loading off, a recycled view keeps the picture and listener of its earlier
            // group.
            if(_loadImages) {
                imageView.setImageResource(group.getPictureId());
                imageView.setOnTouchListener(_listener);
            }
            // The tag is set whatever the flag, so code reading it always gets the group at this
            // position even when the picture is stale.
            imageView.setTag(group);
        }
        return convertView;
    }
}
