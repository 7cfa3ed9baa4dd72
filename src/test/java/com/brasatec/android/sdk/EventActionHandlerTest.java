/*
 * Checks that the image message handler accepts a trigger only when its action is imageMessage and
 * its image URL names a file already on the device, and that it passes each accepted message to
 * its callback.
 */
package com.brasatec.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EventActionHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Trigger JSON for event levelStarted in campaign 7, with the given action and
     * response.image.url.
     */
    private EventTrigger trigger(String action, String imageUrl) throws Exception {
        return new EventTrigger(new JSONObject()
                .put("eventName", "levelStarted").put("campaignID", 7).put("action", action)
                .put("response", new JSONObject().put("image", new JSONObject().put("url", imageUrl))));
    }

    @Test
    public void imageMessageHandlerTakesOnlyPreparedImageMessages() throws Exception {
        File image = tmp.newFile("image.png");
        List<ImageMessage> shown = new ArrayList<>();
        // shown::add collects each message the handler hands on, so its size counts the accepted
        // triggers.
        EventActionHandler.ImageMessageHandler handler = new EventActionHandler.ImageMessageHandler(shown::add);
        a_2 store = new a_2();

        // A file: URI to the temporary file counts as on the device, so the call returns true.
        assertTrue(handler.a(trigger("imageMessage", image.toURI().toString()), store));
        assertEquals(1, shown.size());

        // another action type, or an image not on the device, is refused
        assertFalse(handler.a(trigger("gameParameters", image.toURI().toString()), store));
        assertFalse(handler.a(trigger("imageMessage", "https://cdn.example/image.png"), store));
        assertEquals(1, shown.size());
    }
}
