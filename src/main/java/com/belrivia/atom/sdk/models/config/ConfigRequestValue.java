/*
 * Holds the parameters of a configuration request, namely an API key, a date, an ssid and optional
 * consent strings, and gives them value-based equals, hashCode and toString. The nested builder
 * rejects a null key, date or ssid as soon as each is set. It wraps the consent strings in
 * Optional, and build() throws if any of the three required strings was never set.
 */
package com.belrivia.atom.sdk.models.config;

import java.util.Optional;

public final class ConfigRequestValue extends ConfigRequest {
    public final String apiKey;
    public final String date;
    public final String ssid;
    /**
     * Each Optional field may itself be null when the builder's setter was never called, rather
     * than Optional.empty().
     */
    public final Optional<String> tcString;
    public final Optional<String> ccpaString;

    /**
     * Performs no checks; the non-null guarantees come only from the builder.
     */
    public ConfigRequestValue(String apiKey, String date, String ssid, Optional<String> tcString, Optional<String> ccpaString) {
        this.apiKey = apiKey;
        this.date = date;
        this.ssid = ssid;
        this.tcString = tcString;
        this.ccpaString = ccpaString;
    }

    @Override
    public String apiKey() {
        return apiKey;
    }

    @Override
    public String date() {
        return date;
    }

    @Override
    public String ssid() {
        return ssid;
    }

    @Override
    public Optional<String> tcString() {
        return tcString;
    }

    @Override
    public Optional<String> ccpaString() {
        return ccpaString;
    }

    @Override
    public String toString() {
        return "ConfigRequest{"
                + "apiKey=" + apiKey + ", "
                + "date=" + date + ", "
                + "ssid=" + ssid + ", "
                + "tcString=" + tcString + ", "
                + "ccpaString=" + ccpaString
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ConfigRequest) {
            ConfigRequest that = (ConfigRequest) o;
            // Dereferences apiKey, date and ssid without null checks, so the code expects them to
            // be non-null, as the builder ensures. A null Optional field equals only null, not
            // Optional.empty().
            return (this.apiKey.equals(that.apiKey()))
                    && (this.date.equals(that.date()))
                    && (this.ssid.equals(that.ssid()))
                    && (this.tcString == null ? that.tcString() == null : this.tcString.equals(that.tcString()))
                    && (this.ccpaString == null ? that.ccpaString() == null : this.ccpaString.equals(that.ccpaString()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme as equals' field order. The three
        // required strings are hashed directly, and a null Optional contributes 0.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.apiKey.hashCode();
        h$ *= 1000003;
        h$ ^= this.date.hashCode();
        h$ *= 1000003;
        h$ ^= this.ssid.hashCode();
        h$ *= 1000003;
        h$ ^= (this.tcString == null) ? 0 : this.tcString.hashCode();
        h$ *= 1000003;
        h$ ^= (this.ccpaString == null) ? 0 : this.ccpaString.hashCode();
        return h$;
    }

    public final static class ConfigRequestValueBuilder extends Builder {
        public String apiKey;
        public String date;
        public String ssid;
        public Optional<String> tcString;
        public Optional<String> ccpaString;

        @Override
        public Builder setApiKey(String apiKey) {
            // Fails fast at the setter, so build() never sees an explicitly nulled key. The same
            // rule applies to date and ssid below.
            if (apiKey == null) {
                throw new NullPointerException("Null apiKey");
            }
            this.apiKey = apiKey;
            return this;
        }

        @Override
        public Builder setDate(String date) {
            if (date == null) {
                throw new NullPointerException("Null date");
            }
            this.date = date;
            return this;
        }

        @Override
        public Builder setssid(String ssid) {
            if (ssid == null) {
                throw new NullPointerException("Null ssid");
            }
            this.ssid = ssid;
            return this;
        }

        @Override
        public Builder setTcString(String tcString) {
            // A null argument becomes Optional.empty(), so calling the setter with null differs
            // from never calling it, in which case the field stays null.
            this.tcString = Optional.ofNullable(tcString);
            return this;
        }

        @Override
        public Builder setCcpaString(String ccpaString) {
            this.ccpaString = Optional.ofNullable(ccpaString);
            return this;
        }

        @Override
        public ConfigRequest build() {
            // Only a never-called setter can leave a required field null here. Example: after only
            // setApiKey the message reads "Missing required properties: date ssid".
            if (this.apiKey != null
                    && this.date != null
                    && this.ssid != null) {
                return new ConfigRequestValue(
                        this.apiKey,
                        this.date,
                        this.ssid,
                        this.tcString,
                        this.ccpaString
                );
            } else {
                StringBuilder missing = new StringBuilder();
                if (this.apiKey == null) {
                    missing.append(" apiKey");
                }
                if (this.date == null) {
                    missing.append(" date");
                }
                if (this.ssid == null) {
                    missing.append(" ssid");
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
        }
    }
}
