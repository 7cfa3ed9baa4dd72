/*
 * Declares the accessors of a configuration request and a fluent Builder whose setters return the
 * builder for chaining and whose build() yields the request.
 */
package com.belrivia.atom.sdk.models.config;

import java.util.Optional;

/**
 * A request for the configuration: the api key, the date, the session id and the consent strings
 * (TCF and CCPA) when there are any. ConfigRequestValue is the implementation, built through its
 * Builder.
 */
public abstract class ConfigRequest {

    public abstract String apiKey();

    public abstract String date();

    public abstract String ssid();

    /**
     * Optional lets a request have no consent string, while the Builder's setters take plain
     * String values.
     */
    public abstract Optional<String> tcString();

    public abstract Optional<String> ccpaString();

    public abstract static class Builder {

        public abstract Builder setApiKey(String apiKey);

        public abstract Builder setDate(String date);

        public abstract Builder setssid(String ssid);

        public abstract Builder setTcString(String tcString);

        public abstract Builder setCcpaString(String ccpaString);

        public abstract ConfigRequest build();
    }
}
