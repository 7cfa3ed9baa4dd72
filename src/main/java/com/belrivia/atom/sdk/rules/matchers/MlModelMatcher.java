package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort rule scored by a machine-learning model. ConfigCohortValue holds it as given and compares, hashes and prints it as an object; it
 * carries no members of its own here.
 */
public class MlModelMatcher {
}
