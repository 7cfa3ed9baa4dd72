/*
 * Passes an event trigger to a typed callback only when the trigger's b() string equals the
 * handler's own b() name. The two nested handlers cover image messages and game parameters. Each
 * handler reads the trigger's JSON from f() and gives priority to any parameters that the store's
 * b returns for that trigger. Once those stored parameters are used, the handler calls the store's
 * d. A return of false lets the caller try another handler.
 */
package com.brasatec.android.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides an abstract way of handling an {@link EventTrigger} of a specific
 * type.
 */
public abstract class EventActionHandler<T> {
    
    /**
     * Handles an {@link EventTrigger} instance, if it is of the correct type
     * being processed by implementing class.
     *
     * @return {@code true} if this handler successfully handled the event trigger
     */
    public abstract boolean a(EventTrigger eventTrigger, a_2 parameterStore);


    /**
     * Set once by the constructor; subclasses call it only after they have handled a trigger
     * successfully.
     */
    protected final Callback<T> callback;

    public EventActionHandler(Callback<T> callback) {
        this.callback = callback;
    }

    public interface Callback<T> {

        void handle(T t);
    }


    public static class ImageMessageHandler
            extends EventActionHandler<ImageMessage> {

        public ImageMessageHandler(Callback<ImageMessage> callback) {
            super(callback);
        }

        @Override
        public final boolean a(
                final EventTrigger eventTrigger,
                final a_2 parameterStore) {

            // Any trigger whose type is not "imageMessage" skips all processing and returns false.
            if (eventTrigger.b().equals(b())) {
                JSONObject original = eventTrigger.f();
                final JSONObject cachedParameters = parameterStore.b(eventTrigger);

                try {

                    // When the store has parameters, the JSON is re-parsed from its string form,
                    // so the put below replaces "parameters" on a new object and not on the one
                    // f() returned.
                    if (cachedParameters != null) {
                        // prepare updated message
                        original = new JSONObject(original.toString());
                        original.put("parameters", cachedParameters);
                    }

                    final ImageMessage message = new ImageMessage(original);

                    // The store's d and the callback run only for a prepared message; an
                    // unprepared one returns false and leaves the store as it was.
                    if (message.prepared()) {
                        if (cachedParameters != null) {
                            parameterStore.d(eventTrigger);
                        }

                        callback.handle(message);
                        return true;
                    }

                } catch (JSONException ignored) {
                    // something went wrong parsing the message
                }
            }
            // Reached on a type mismatch, on an unprepared message, or after a JSONException while
            // copying or building the message.
            return false;
        }



        /**
         * Name compared with the trigger's b() in a().
         */
        public final String b() {
            return "imageMessage";
        }
    }

    public static class GameParametersHandler
            extends EventActionHandler<JSONObject> {

        public GameParametersHandler(Callback<JSONObject> callback) {
            super(callback);
        }

        @Override
        public final boolean a(
                final EventTrigger eventTrigger,
                final a_2 parameterStore) {

            // Precedence for a matching trigger is stored parameters, then the trigger's own
            // "parameters", then an empty object, so the callback always runs and true is
            // returned; if "parameters" is not an object, optJSONObject yields null and the
            // callback receives null.
            if (eventTrigger.b().equals(b())) {
                final JSONObject obj = eventTrigger.f();
                final JSONObject cachedParameters = parameterStore.b(eventTrigger);

                if (cachedParameters != null) {
                    parameterStore.d(eventTrigger);
                    callback.handle(cachedParameters);

                } else if (obj.has("parameters")) {
                    callback.handle(obj.optJSONObject("parameters"));

                } else {
                    callback.handle(new JSONObject());
                }

                return true;
            }
            return false;
        }

        public final String b() {
            return "gameParameters";
        }
    }
}
