package com.google.android.gms.internal.ads;

/**
 * The screen's size as the grids use it: width in a, height in b, densityDpi in c.
 */
public class c5_2 {
    public int a;
    public int b;
    public int c;

    public c5_2(int a, int b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
