// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves: only what the
// support library calls. Keeps one ViewModel a key until clear() ends them all.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelStore {

    private final Map<String, ViewModel> models = new HashMap<>();

    ViewModel get(String key) {
        return models.get(key);
    }

    /**
     * Skips the library's onCleared on a replaced model.
     */
    void put(String key, ViewModel model) {
        models.put(key, model);
    }

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
