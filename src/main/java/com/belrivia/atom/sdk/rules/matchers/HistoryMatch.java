package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort rule over the device's history. ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class HistoryMatch {
}
