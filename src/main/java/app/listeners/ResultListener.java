/*
 * Callback contract delivering a flag- and key-tagged result, as an object or Bundle.
 */
package app.listeners;

import android.os.Bundle;

public interface ResultListener {
    void onResult(String flag, String key, Object result);
    void onBundleResult(String flag, String key, Bundle data);
}
