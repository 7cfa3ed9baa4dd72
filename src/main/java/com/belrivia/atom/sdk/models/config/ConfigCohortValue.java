/*
 * Holds one cohort's configuration in final fields, exposes them through the ConfigCohort
 * accessors, and gives the record value-based equals, hashCode and toString. The nested builder
 * collects fields through chained setters and records in a bitmask which of id, threshold and
 * cohortTtl have been set. build() either constructs the value or throws, naming the missing ones.
 * Every other field is optional and may stay null. equals and hashCode cover the same thirteen
 * fields in the same order, so values that compare equal also hash alike.
 */
package com.belrivia.atom.sdk.models.config;

import com.belrivia.atom.sdk.models.config.signals.Signals;
import com.belrivia.atom.sdk.rules.matchers.CustomMatcher;
import com.belrivia.atom.sdk.rules.matchers.HistoryMatch;
import com.belrivia.atom.sdk.rules.matchers.MlModelMatcher;
import com.belrivia.atom.sdk.rules.matchers.StringRuleMatcher;

import java.util.Arrays;

final public class ConfigCohortValue extends ConfigCohort {
    public final int cohortId;
    public final String cohortName;
    public final float threshold;
    public final int cohortTtl;
    public final HistoryMatch historyMatch;
    public final CustomMatcher custom;
    public final AppsBasedClassificationMatcher appsBasedClassification;
    public final MlModelMatcher mlModel;
    public final Signals signals;
    public final StringRuleMatcher tzm ;
    public final StringRuleMatcher dm;
    public final StringRuleMatcher locale;
    /**
     * The array reference is kept as given, so later writes to that array by its owner change what
     * equals, hashCode and toString report for this instance.
     */
    public final int[] appClassification;

    /**
     * Performs no null or range checks; the last parameter, interestsMatch, becomes the
     * appClassification field.
     */
    public ConfigCohortValue(
            int cohortId,
            String cohortName,
            float threshold,
            int cohortTtl,
            HistoryMatch historyMatch,
            CustomMatcher custom,
            AppsBasedClassificationMatcher appsBasedClassification,
            MlModelMatcher mlModel,
            Signals signals,
            StringRuleMatcher tzm,
            StringRuleMatcher dm,
            StringRuleMatcher locale,
            int[] interestsMatch
    ) {
        this.cohortId = cohortId;
        this.cohortName = cohortName;
        this.threshold = threshold;
        this.cohortTtl = cohortTtl;
        this.historyMatch = historyMatch;
        this.custom = custom;
        this.appsBasedClassification = appsBasedClassification;
        this.mlModel = mlModel;
        this.signals = signals;
        this.tzm = tzm;
        this.dm = dm;
        this.locale = locale;
        this.appClassification = interestsMatch;
    }

    @Override
    public int id() {
        return cohortId;
    }

    @Override
    public String name() {
        return cohortName;
    }

    @Override
    public float threshold() {
        return threshold;
    }

    @Override
    public int cohortTtl() {
        return cohortTtl;
    }

    @Override
    public HistoryMatch historyMatch() {
        return historyMatch;
    }

    @Override
    public CustomMatcher custom() {
        return custom;
    }

    @Override
    public AppsBasedClassificationMatcher appsBasedClassification() {
        return appsBasedClassification;
    }

    @Override
    public MlModelMatcher mlModel() {
        return mlModel;
    }

    @Override
    public int[] appClassification() {
        return appClassification;
    }

    @Override
    public Signals signals() {
        return signals;
    }

    @Override
    public StringRuleMatcher tzm() {
        return tzm;
    }

    @Override
    public StringRuleMatcher dm() {
        return dm;
    }

    @Override
    public StringRuleMatcher locale() {
        return locale;
    }

    @Override
    public String toString() {
        // The prefix reads ConfigCohort rather than the class name, and Arrays.toString prints the
        // array's elements, or "null" when the array is null.
        return "ConfigCohort{"
                + "id=" + cohortId + ", "
                + "name=" + cohortName + ", "
                + "threshold=" + threshold + ", "
                + "cohortTtl=" + cohortTtl + ", "
                + "historyMatch=" + historyMatch + ", "
                + "custom=" + custom + ", "
                + "appsBasedClassification=" + appsBasedClassification + ", "
                + "mlModel=" + mlModel + ", "
                + "signals=" + signals + ", "
                + "tzm=" + tzm + ", "
                + "dm=" + dm + ", "
                + "locale=" + locale + ", "
                + "appClassification=" + Arrays.toString(appClassification)
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any ConfigCohort implementation can compare equal, because its values are read through
        // the accessors rather than its fields.
        if (o instanceof ConfigCohort) {
            ConfigCohort that = (ConfigCohort) o;
            // Threshold is compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f differ,
            // matching hashCode. The array is read directly when the other object is a
            // ConfigCohortValue and through appClassification() otherwise. Arrays.equals compares
            // element by element and treats two null arrays as equal.
            return (this.cohortId == that.id())
                    && ((this.cohortName == null) ? (that.name() == null) : this.cohortName.equals(that.name()))
                    && (Float.floatToIntBits(this.threshold) == Float.floatToIntBits(that.threshold()))
                    && (this.cohortTtl == that.cohortTtl())
                    && ((this.historyMatch == null) ? (that.historyMatch() == null) : this.historyMatch.equals(that.historyMatch()))
                    && ((this.custom == null) ? (that.custom() == null) : this.custom.equals(that.custom()))
                    && ((this.appsBasedClassification == null) ? (that.appsBasedClassification() == null) : this.appsBasedClassification.equals(that.appsBasedClassification()))
                    && ((this.mlModel == null) ? (that.mlModel() == null) : this.mlModel.equals(that.mlModel()))
                    && ((this.signals == null) ? (that.signals() == null) : this.signals.equals(that.signals()))
                    && ((this.tzm == null) ? (that.tzm() == null) : this.tzm.equals(that.tzm()))
                    && ((this.dm == null) ? (that.dm() == null) : this.dm.equals(that.dm()))
                    && ((this.locale == null) ? (that.locale() == null) : this.locale.equals(that.locale()))
                    && (Arrays.equals(this.appClassification, (that instanceof ConfigCohortValue) ? ((ConfigCohortValue) that).appClassification : that.appClassification()));
        }
        // Reached for null and for any object that is not a ConfigCohort.
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and then XOR-ing in the field's hash,
        // so field order matters and int overflow simply wraps. Example: with cohortId 5, h
        // becomes 1 * 1000003 = 1000003 (0xF4243), and XOR 5 gives 0xF4246 = 1000006 before the
        // name is folded in.
        int h = 1;
        h *= 1000003;
        h ^= this.cohortId;
        h *= 1000003;
        h ^= (this.cohortName == null) ? 0 : this.cohortName.hashCode();
        h *= 1000003;
        h ^= Float.floatToIntBits(this.threshold);
        h *= 1000003;
        h ^= this.cohortTtl;
        h *= 1000003;
        h ^= (this.historyMatch == null) ? 0 : this.historyMatch.hashCode();
        h *= 1000003;
        h ^= (this.custom == null) ? 0 : this.custom.hashCode();
        h *= 1000003;
        h ^= (this.appsBasedClassification == null) ? 0 : this.appsBasedClassification.hashCode();
        h *= 1000003;
        h ^= (this.mlModel == null) ? 0 : this.mlModel.hashCode();
        h *= 1000003;
        h ^= (this.signals == null) ? 0 : this.signals.hashCode();
        h *= 1000003;
        h ^= (this.tzm == null) ? 0 : this.tzm.hashCode();
        h *= 1000003;
        h ^= (this.dm == null) ? 0 : this.dm.hashCode();
        h *= 1000003;
        h ^= (this.locale == null) ? 0 : this.locale.hashCode();
        h *= 1000003;
        // Arrays.hashCode hashes the contents and gives 0 for a null array, so equal arrays held
        // in different objects hash alike.
        h ^= Arrays.hashCode(this.appClassification);
        return h;
    }

    /**
     * Mutable, single-use accumulator whose setters return the same instance for chaining. build()
     * may be called repeatedly, and each call passes the current field values to a new
     * ConfigCohortValue.
     */
    public static final class ConfigCohortValueBuilder extends Builder {

        /**
         * The fields are public, but assigning cohortId, threshold or cohortTtl directly does not
         * set their bits in requiredFieldsSet, so build() would still report them as missing.
         */
        public int cohortId;
        // bit 0: id, bit 1: threshold, bit 2: cohortTtl
        public byte requiredFieldsSet;
        public String cohortName;
        public float threshold;
        public int cohortTtl;
        public HistoryMatch historyMatch;
        public CustomMatcher custom;
        public AppsBasedClassificationMatcher appsBasedClassification;
        public MlModelMatcher mlModel;
        public Signals signals;
        public StringRuleMatcher tzm;
        public StringRuleMatcher dm;
        public StringRuleMatcher locale;
        public int[] appClassification;

        @Override
        public Builder setId(int id) {
            this.cohortId = id;
            // Bit 0 marks id as set; calling again overwrites the value and leaves the bit set.
            this.requiredFieldsSet |= 1;
            return this;
        }

        @Override
        public Builder setName(String name) {
            // Name is optional and takes no bit, so a null name passes build().
            this.cohortName = name;
            return this;
        }

        @Override
        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            // Bit 1 marks threshold as set, so a threshold of 0.0f set explicitly counts as
            // present.
            this.requiredFieldsSet |= 1 << 1;
            return this;
        }

        @Override
        public Builder setCohortTtl(int cohortTtl) {
            this.cohortTtl = cohortTtl;
            // Bit 2 marks cohortTtl as set, which tells an explicit zero apart from an unset
            // field.
            this.requiredFieldsSet |= 1 << 2;
            return this;
        }

        @Override
        public Builder setHistoryMatch(HistoryMatch historyMatch) {
            this.historyMatch = historyMatch;
            return this;
        }

        @Override
        public Builder setCustom(CustomMatcher custom) {
            this.custom = custom;
            return this;
        }

        @Override
        public Builder setAppsBasedClassification(AppsBasedClassificationMatcher appsBasedClassification) {
            this.appsBasedClassification = appsBasedClassification;
            return this;
        }

        @Override
        public Builder setMlModel(MlModelMatcher mlModel) {
            this.mlModel = mlModel;
            return this;
        }

        @Override
        public Builder setAppClassification(int[] appClassification) {
            // Stores the caller's array reference; null is allowed and ends up in the built value.
            this.appClassification = appClassification;
            return this;
        }

        @Override
        public Builder setSignals(Signals signals) {
            this.signals = signals;
            return this;
        }

        @Override
        public Builder setTzm(StringRuleMatcher tzm) {
            this.tzm = tzm;
            return this;
        }

        @Override
        public Builder setDm(StringRuleMatcher dm) {
            this.dm = dm;
            return this;
        }

        @Override
        public Builder setLocale(StringRuleMatcher locale) {
            this.locale = locale;
            return this;
        }

        @Override
        public ConfigCohort build() {
            // 0x7 is binary 111, meaning bits 0, 1 and 2 are all set.
            if (this.requiredFieldsSet == 0x7) {
                return new ConfigCohortValue(
                        this.cohortId,
                        this.cohortName,
                        this.threshold,
                        this.cohortTtl,
                        this.historyMatch,
                        this.custom,
                        this.appsBasedClassification,
                        this.mlModel,
                        this.signals,
                        this.tzm,
                        this.dm,
                        this.locale,
                        this.appClassification
                );
            }

            // Lists each required field whose bit is clear. Example: after only setId and
            // setCohortTtl the mask is 1 | 4 = 5, and the message reads "Missing required
            // properties: threshold".
            StringBuilder missing = new StringBuilder();
            if ((this.requiredFieldsSet & 1) == 0) {
                missing.append(" id");
            }
            if ((this.requiredFieldsSet & (1 << 1)) == 0) {
                missing.append(" threshold");
            }
            if ((this.requiredFieldsSet & (1 << 2)) == 0) {
                missing.append(" cohortTtl");
            }
            throw new IllegalStateException("Missing required properties:" + missing);
        }
    }
}
