/*
 * Holds a constant table of five item-use event name strings.
 */
package com.seldanix.bubble.util;

public class FlurryData {

    public static final String[] propUseArr = {
            "level_bomb_use", "level_rainbow_use", "level_lightning_use", "level_same_use", "level_laser_use"
    };

}
