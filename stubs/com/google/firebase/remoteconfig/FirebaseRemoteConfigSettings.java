// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder. The
// FirebaseRemoteConfig stand-in fetches on every call, so the interval is not kept.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
