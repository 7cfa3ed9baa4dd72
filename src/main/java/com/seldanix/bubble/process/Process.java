/*
 * A progress value that can be initialised, read, set and given a rate.
 */
package com.seldanix.bubble.process;

public interface Process {
    void init();

    void setV(float v);

    float getProcess();

    void setProcess(float process);

}
