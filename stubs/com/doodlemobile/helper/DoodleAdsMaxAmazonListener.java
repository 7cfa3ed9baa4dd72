// Stand-in for the DoodleAds helper's DoodleAdsMaxAmazonListener (com.doodlemobile.helper); the app calls none of its members.
package com.doodlemobile.helper;

public interface DoodleAdsMaxAmazonListener {
}
