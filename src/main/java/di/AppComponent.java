package di;

import http.RequestManager;

/**
 * The app's HTTP component as the presenters see it; injection.AppComponent is the one class that
 * implements it.
 */
public interface AppComponent {
    RequestManager getRequestManager();
}
