package schedulers;

/**
 * The scheduler that BasePresenter holds.
 */
public class Scheduler {
}
