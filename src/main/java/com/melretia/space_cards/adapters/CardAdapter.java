/*
 * Binds Card items to card_item views. Each view's card layout is resized to the adapter's width
 * and height, the right and wrong marks are hidden when clearSelected is set, and the image gets
 * its card, the shared touch listener and a picture loaded by Glide. Width, height and
 * clearSelected are read on each getView, so setter changes apply to views bound afterwards.
 */
package com.melretia.space_cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melretia.space_cards.R;
import com.melretia.space_cards.models.Card;
import com.melretia.space_cards.widget.RoundedImageView;

import java.util.List;

public class CardAdapter extends ArrayAdapter<Card>{
    private Context _context;
    private int _width;
    private int _height;
    /**
     * When true, getView hides both mark images. When false it leaves them as they were, so a
     * recycled view can keep the marks of an earlier card.
     */
    private boolean _clearSelected;
    private View.OnTouchListener _listener;

    public void setWidth(int width)
    {
        _width = width;
    }

    public void setHeight(int height)
    {
        _height = height;
    }

    public void setClearSelected(boolean clearSelected)
    {
        // Views already on screen keep their marks until they are bound again.
        _clearSelected = clearSelected;
    }

    public CardAdapter(Context context, List<Card> cards, int width, int height, View.OnTouchListener listener) {
        super(context, 0, cards);
        _context = context;
        _width = width;
        _height = height;
        _listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Card card = getItem(position);
        // Check if an existing card_item is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot false makes the parent only supply layout params; the adapter's parent
            // adds the view itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_item, parent, false);
        }
        RelativeLayout cardLayout = (RelativeLayout) convertView.findViewById(R.id.cardLayout);
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        // These raw values go straight into LayoutParams, so they are pixels or
        // MATCH_PARENT/WRAP_CONTENT.
        layoutParams.height = _height;
        layoutParams.width = _width;
        cardLayout.setLayoutParams(layoutParams);

        if(_clearSelected)
        {
            ImageView wrong = (ImageView) convertView.findViewById(R.id.imageWrong);
            if(wrong != null)
                wrong.setVisibility(View.INVISIBLE);
            ImageView right = (ImageView) convertView.findViewById(R.id.imageRight);
            if(right != null)
                right.setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // The image view in card_item must be a RoundedImageView for the cast; setData attaches
        // the card to it.
        if(imageView != null) {
            ((RoundedImageView)imageView).setData(card);
            imageView.setOnTouchListener(_listener);

            // The current drawable serves as placeholder, so a recycled view keeps showing its old
            // picture until the new one is ready.
            Glide
                    .with(convertView)
                    .load(card.getPictureId())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .dontTransform()
                            .placeholder(imageView.getDrawable()))
                    .into(imageView);
        }
        return convertView;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
