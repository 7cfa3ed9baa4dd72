package com.belrivia.atom.sdk.models.config;

/**
 * A cohort rule over the classification of the apps on the device. ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class AppsBasedClassificationMatcher {
}
