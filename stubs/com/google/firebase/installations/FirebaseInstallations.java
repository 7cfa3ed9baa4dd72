// Stand-in for Firebase Installations (com.google.firebase.installations.FirebaseInstallations).
// A token is issued by Firebase's server, which is not reachable here, so every token request fails.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();

    public static FirebaseInstallations getInstance() {
        // No FirebaseApp check here; Firebase's throws when the default app is missing.
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Task.forException(new IOException("Firebase Installations server is not reachable"));
    }
}
