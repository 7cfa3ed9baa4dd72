package com.belrivia.atom.sdk.models.config;

/**
 * A cohort rule over the classification of the apps on the device. ConfigCohortValue holds it as given and compares, hashes and prints it as an object; it
 * carries no members of its own here.
 */
public class AppsBasedClassificationMatcher {
}
