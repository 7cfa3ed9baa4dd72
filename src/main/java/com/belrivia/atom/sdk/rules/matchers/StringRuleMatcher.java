package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort rule over one string signal (time zone, device model, locale). ConfigCohortValue holds it as given and compares, hashes and prints it as an object; it
 * carries no members of its own here.
 */
public class StringRuleMatcher {
}
