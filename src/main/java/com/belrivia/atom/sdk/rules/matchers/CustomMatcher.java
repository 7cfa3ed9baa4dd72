package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort's custom rule. ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class CustomMatcher {
}
