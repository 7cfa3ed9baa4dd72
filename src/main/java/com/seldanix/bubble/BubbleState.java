/*
 * Lists the states a bubble can be in during play.
 */
package com.seldanix.bubble;

public enum BubbleState {
    BSTAY,
    BWOODSTAY,
    BCOLORFULDYE,
    BHIT,
    BMOVE,
    DEAL,
    BDROP,
    BCOLORFUL,
    BHOLE
}
