/*
 * Declares the accessors of one configuration cohort and a fluent Builder with one setter per
 * accessor. A caller chains the setters for the fields it has and ends with build() to get the
 * cohort. The matcher fields hold rule objects for time zone, device model, locale, history,
 * custom, ML and app-classification checks.
 */
package com.belrivia.atom.sdk.models.config;

import com.belrivia.atom.sdk.models.config.signals.Signals;
import com.belrivia.atom.sdk.rules.matchers.CustomMatcher;
import com.belrivia.atom.sdk.rules.matchers.HistoryMatch;
import com.belrivia.atom.sdk.rules.matchers.MlModelMatcher;
import com.belrivia.atom.sdk.rules.matchers.StringRuleMatcher;

/**
 * A cohort of the configuration: its id, name, score threshold, time to live and the rules that
 * place a device in it. ConfigCohortValue is the implementation, built through its Builder.
 */
public abstract class ConfigCohort {

    public abstract int id();

    public abstract String name();

    public abstract float threshold();

    public abstract int cohortTtl();

    public abstract HistoryMatch historyMatch();

    public abstract CustomMatcher custom();

    public abstract AppsBasedClassificationMatcher appsBasedClassification();

    public abstract MlModelMatcher mlModel();

    /**
     * The declaration does not say whether this array is a copy or the cohort's own array, so
     * callers should not change it.
     */
    public abstract int[] appClassification();

    public abstract Signals signals();

    public abstract StringRuleMatcher tzm();

    public abstract StringRuleMatcher dm();

    public abstract StringRuleMatcher locale();

    /**
     * Each setter returns the builder so calls can be chained; build() comes last and returns the
     * finished cohort.
     */
    public abstract static class Builder {

        public abstract Builder setId(int id);

        public abstract Builder setName(String name);

        public abstract Builder setThreshold(float threshold);

        public abstract Builder setCohortTtl(int cohortTtl);

        public abstract Builder setHistoryMatch(HistoryMatch historyMatch);

        public abstract Builder setCustom(CustomMatcher custom);

        public abstract Builder setAppsBasedClassification(AppsBasedClassificationMatcher appsBasedClassification);

        public abstract Builder setMlModel(MlModelMatcher mlModel);

        public abstract Builder setAppClassification(int[] appClassification);

        public abstract Builder setSignals(Signals signals);

        public abstract Builder setTzm(StringRuleMatcher tzm);

        public abstract Builder setDm(StringRuleMatcher dm);

        public abstract Builder setLocale(StringRuleMatcher locale);

        public abstract ConfigCohort build();
    }
}
