package common;

/**
 * Told how many items are selected whenever the selection of a list changes.
 */
public interface ItemSelectedListener {
    void onSelectionChanged(int count);
}
