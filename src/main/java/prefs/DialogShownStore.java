package prefs;

/** {@link store.DialogShownStore} under another name. */
public class DialogShownStore extends store.DialogShownStore {
}
