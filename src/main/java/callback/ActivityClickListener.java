package callback;

import android.view.View;

/**
 * The click listener that bindings set on their views: it forwards each click, with the id that
 * the binding gave it, to the binding, which runs the matching action of its activity.
 */
public class ActivityClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void onClick(int sourceId, View v);
    }

    public interface Listener {
        void handleClick(int sourceId, View v);
    }

    private final ClickCallback callback;
    private final Listener listener;
    private final int sourceId;

    public ActivityClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.listener = null;
        this.sourceId = sourceId;
    }

    public ActivityClickListener(Listener listener, int sourceId) {
        this.callback = null;
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.handleClick(sourceId, v);
        } else {
            callback.onClick(sourceId, v);
        }
    }
}
