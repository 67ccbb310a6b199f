package app.callback;

import callback.ActivityClickListener;

/** The bindings' click listener under the name some bindings use: see ActivityClickListener. */
public class ClickCallback extends ActivityClickListener {

    public interface Listener extends ActivityClickListener.Listener {
    }

    public ClickCallback(Listener listener, int sourceId) {
        super(listener, sourceId);
    }
}
