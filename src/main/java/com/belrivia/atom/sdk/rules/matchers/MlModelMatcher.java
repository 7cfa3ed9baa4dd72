package com.belrivia.atom.sdk.rules.matchers;

/**
 * A cohort rule scored by a machine-learning model. ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class MlModelMatcher {
}
