package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort rule over one string signal (time zone, device model, locale). ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class StringRuleMatcher {
}
