/*
 * Declares an empty abstract class with no members, usable only as a base type.
 */
package com.badlogic.gdx.backends.android;

public abstract class l1 {}
