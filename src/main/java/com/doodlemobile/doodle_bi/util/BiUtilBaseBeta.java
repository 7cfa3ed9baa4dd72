/*
 * Declares a second empty abstract class, also without any members.
 */
package com.doodlemobile.doodle_bi.util;

public abstract class BiUtilBaseBeta {
}
