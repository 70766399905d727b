// Stand-in for Firebase Storage's ListResult: the references that StorageReference.listAll()
// found in a folder of the local bucket.
package com.google.firebase.storage;

import java.util.List;

public final class ListResult {

    /**
     * Holds no prefixes or page token, unlike the library's ListResult.
     */
    private final List<StorageReference> items;

    ListResult(List<StorageReference> items) {
        this.items = items;
    }

    public List<StorageReference> getItems() {
        return items;
    }
}
