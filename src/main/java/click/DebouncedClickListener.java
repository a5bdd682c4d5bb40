package click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within 500 ms of the last one it passed on. Subclasses
 * override the one handler they use; a subclass that overrides onClick itself gets no debounce.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 500L;

    private long lastClickTime = -MIN_INTERVAL_MS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        onDebouncedClick(v);
        onSingleClick(v);
        onDebounceClick(v);
        onNoDoubleClick(v);
        performClick(v);
    }

    public void onDebouncedClick(View v) {
    }

    public void onSingleClick(View v) {
    }

    public void onDebounceClick(View v) {
    }

    public void onNoDoubleClick(View v) {
    }

    public void performClick(View v) {
    }
}
