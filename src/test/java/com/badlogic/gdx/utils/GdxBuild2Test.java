/*
 * Runs GdxBuild2's main in a child JVM whose working folder holds a small jni/build.xml. It then
 * checks, from the exit code, the output and a log file, that Ant ran clean and then all, each as
 * its own invocation, with verbose output.
 */
package com.badlogic.gdx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GdxBuild2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** GdxBuild2 takes jni/build.xml from the working directory, so it runs in a JVM started there. */
    @Test
    public void runsCleanThenAllVerbosely() throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "jni").mkdir();
        Files.writeString(new File(dir, "jni/build.xml").toPath(),
                "<project name='t'>"
                        + "<target name='clean'><echo file='log' append='true'>clean ${ant.project.invoked-targets}&#10;</echo></target>"
                        + "<target name='all'><echo file='log' append='true'>all ${ant.project.invoked-targets}&#10;</echo>"
                        + "<echo level='verbose'>quiet unless -v</echo></target>"
                        + "</project>");
        // The child uses the same Java and class path as the test, so GdxBuild2 and Ant load as
        // they do here; directory sets the working folder the build file is taken from.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), GdxBuild2.class.getName())
                .directory(dir).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps a full pipe from stalling the child; stderr is
        // merged in, and out becomes the failure message of the asserts.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        // Each target writes its own name and the invoked targets. "clean clean" then "all all"
        // means two invocations in that order rather than one naming both. The file lands in jni
        // because Ant resolves it against the build file's folder.
        assertEquals(List.of("clean clean", "all all"), Files.readAllLines(new File(dir, "jni/log").toPath()));
        assertTrue(out, out.contains("quiet unless -v"));
    }
}
