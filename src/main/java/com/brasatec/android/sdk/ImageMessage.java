package com.brasatec.android.sdk;

import java.io.File;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image message from an engagement or trigger response: the image to show, and the
 * parameters that go with it. It is prepared once its image is on the device.
 */
public class ImageMessage {

    private final String imageUrl;
    public final JSONObject parameters;

    public ImageMessage(JSONObject json) throws JSONException {
        this.imageUrl = json.getJSONObject("image").getString("url");
        final JSONObject p = json.optJSONObject("parameters");
        this.parameters = (p != null) ? p : new JSONObject();
    }

    /**
     * @return {@code true} when the image's url names a file present on this device
     */
    public boolean prepared() {
        try {
            final URI uri = new URI(imageUrl);
            return "file".equals(uri.getScheme()) && new File(uri).isFile();
        } catch (Exception e) {
            return false;
        }
    }
}
