package com.belrivia.atom.sdk.models.config.signals;

/**
 * The device signals a cohort takes into account. ConfigCohortValue holds it and compares, hashes and
 * prints it as an object.
 */
public class Signals {
}
