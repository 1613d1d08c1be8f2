package com.melretia.space_cards.models;

/**
 * The screen's size as the grids use it: width and height in pixels, and its density.
 */
public class ScreenInfo {
    public int width;
    public int height;
    public int densityDpi;

    /**
     * Raw pixels and dpi from DisplayMetrics, not density-independent units.
     */
    public ScreenInfo(int width, int height, int densityDpi) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
    }
}
