/*
 * Lists purchasable items in sku_item rows, each showing description with price and a buy button.
 * Paid items get a disabled button labelled as purchased. Unpaid ones carry their SKU JSON as the
 * button tag and share one click listener. updateData swaps the whole contents.
 */
package com.melretia.space_cards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melretia.space_cards.R;
import com.melretia.space_cards.models.SkuItemModel;

import java.util.List;

public class PurchasesAdapter extends ArrayAdapter<SkuItemModel> {
    private List<SkuItemModel> items;
    private View.OnClickListener listener;

    public PurchasesAdapter(Context context, List<SkuItemModel> items, View.OnClickListener listener) {
        super(context, 0, items);
        this.items = items;
        this.listener = listener;
    }

    public void updateData(List<SkuItemModel> newItems)
    {
        // Empties then refills, so the rows match newItems exactly; an empty list leaves no rows.
        clear();
        addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SkuItemModel skuItemModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sku_item, parent, false);
        }
        TextView titleView = (TextView)convertView.findViewById(R.id.title);
        if(titleView != null)
            titleView.setText(String.format("%s (%s)", skuItemModel.getDescription(), skuItemModel.getPrice()));
        Button buyButton = (Button)convertView.findViewById(R.id.buy);
        if(buyButton != null) {
            // A paid item's button is disabled and relabelled. The unpaid branch stores the SKU
            // JSON in the tag, so one listener can serve every row and read the item from the
            // clicked button.
            if(skuItemModel.isPaid()) {
                buyButton.setEnabled(false);
                buyButton.setText(R.string.button_purchased);
            } else {
                buyButton.setTag(skuItemModel.getSkuJson());
                buyButton.setOnClickListener(listener);
            }
        }
        return convertView;
    }
}
