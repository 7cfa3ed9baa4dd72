/*
 * Reads an image url from the message JSON and reports whether that url points to a local file.
 */
package com.brasatec.android.sdk;

import java.io.File;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image message from an engagement or trigger response: the image to show. It is prepared
 * once its image is on the device.
 */
public class ImageMessage {

    private final String imageUrl;

    /**
     * getJSONObject and getString throw JSONException when "image" or its "url" is missing, so a
     * message without an image can't be built.
     */
    public ImageMessage(JSONObject json) throws JSONException {
        this.imageUrl = json.getJSONObject("image").getString("url");
    }

    /**
     * @return {@code true} when the image's url names a file present on this device
     */
    public boolean prepared() {
        // A url that is not file:, fails to parse, or names a missing file or a directory gives
        // false.
        try {
            final URI uri = new URI(imageUrl);
            return "file".equals(uri.getScheme()) && new File(uri).isFile();
        } catch (Exception e) {
            return false;
        }
    }
}
