// Stand-in for Firebase's InstallationTokenResult (com.google.firebase.installations): an installation auth token.
// Tokens come from Firebase's server, which is not reachable here, so nothing makes one.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {

    public abstract String getToken();
}
