/*
 * Groups several Deletable objects so that one delete() call runs each of them in the order they
 * were added, logging each class name first.
 */
package response.to.anti.islam.android.db;

import java.util.ArrayList;
import java.util.List;

import logging.Log;

public class CompositeDeletable implements Deletable {
    List<Deletable> deletables;

    public CompositeDeletable() {
        deletables = new ArrayList<>();
    }

    public void add(Deletable deletable) {
        // Duplicates, judged by equals(), are skipped, so each registered object is deleted once.
        if (!deletables.contains(deletable)) {
            deletables.add(deletable);
        }
    }

    @Override
    public void delete() {
        for (Deletable deletable : deletables) {
            Log.i("Deleting form " + deletable.getClass().getSimpleName());
            deletable.delete();
        }
    }
}
