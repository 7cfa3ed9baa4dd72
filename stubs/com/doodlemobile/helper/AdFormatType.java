// Stand-in for the DoodleAds helper's AdFormatType (com.doodlemobile.helper); no value is named by the app.
package com.doodlemobile.helper;

public enum AdFormatType {
}
