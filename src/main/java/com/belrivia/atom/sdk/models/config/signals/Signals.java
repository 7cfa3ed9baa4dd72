package com.belrivia.atom.sdk.models.config.signals;

/**
 * The device signals a cohort takes into account. ConfigCohortValue holds it as given and compares, hashes and prints it as an object; it
 * carries no members of its own here.
 */
public class Signals {
}
