/*
 * Holds shared numeric values: ScreenWidth and ScreenHeight of 720 and 1280, mode ids 0 to 2, and
 * level and percentage tables.
 */
package com.seldanix.bubble.assets;

public class Datas {

    public static final float lineWidth = 8f;

    public static int maxCustomNum = 960;

    public static int availableMem = 256;

    /**
     * Eleven percentages stepping down by 10, from 100 to 0.
     */
    public static int[] OUTLINE_SHOOTER_PERCENT = new int[]{100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};

    public static final int ScreenWidth = 720;
    public static final int ScreenHeight = 1280;

    public static final int AMODE = 0;
    public static final int BMODE = 1;
    public static final int CMODE = 2;

    public static int[] DDNA_LEVEL_ARR = new int[]{102, 109, 137, 194, 232, 235, 237};

}
