package ui;

import com.melretia.space_cards.BaseActivity;

/**
 * A screen whose grid makes room for the banner: once the banner has loaded, hasBanner and
 * bannerHeight tell the grid and onLayoutChanged lays it out again.
 */
public abstract class BaseGridActivity extends BaseActivity {
    public boolean hasBanner = false;
    public int bannerHeight = 0;

    public abstract void onLayoutChanged();

    @Override
    protected void onAdLoaded(int height) {
        hasBanner = true;
        // Both fields are set before onLayoutChanged runs, so the new layout sees the banner.
        bannerHeight = height;
        onLayoutChanged();
    }
}
