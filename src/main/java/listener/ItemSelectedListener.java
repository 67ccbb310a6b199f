package listener;

/**
 * {@link common.ItemSelectedListener} under another name.
 */
public interface ItemSelectedListener extends common.ItemSelectedListener {
}
