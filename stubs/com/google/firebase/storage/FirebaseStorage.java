// Stand-in for Firebase Storage's FirebaseStorage: the bucket is a local folder whose path is the
// system property firebase.storage.dir (read on every operation, see StorageReference). With the
// property unset, every operation fails as it does while offline.
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The reference to the root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
