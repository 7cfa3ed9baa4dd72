/*
 * Runs the Ant script jni/build.xml with verbose output, first its clean target and then its all
 * target, so every build starts from a cleaned tree.
 */
package com.badlogic.gdx.utils;

import com.badlogic.gdx.jnigen.BuildExecutor;

public class GdxBuild2 {

    static public void main (String[] args) throws Exception {
		BuildExecutor.executeAnt("jni/build.xml", "clean", "-v");
		BuildExecutor.executeAnt("jni/build.xml", "all", "-v");

	}
}
