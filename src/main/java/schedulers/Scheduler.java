package schedulers;

/**
 * Held by BasePresenter; it offers no calls of its own.
 */
public class Scheduler {
}
