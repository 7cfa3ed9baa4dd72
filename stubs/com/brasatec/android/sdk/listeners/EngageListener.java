// Stand-in for the DDNA client's EngageListener (analytics service): receives an engagement's answer.
package com.brasatec.android.sdk.listeners;

public interface EngageListener<E> {

    void onCompleted(E engagement);

    void onError(Throwable t);
}
