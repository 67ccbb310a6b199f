package base;

/**
 * The same view model base under the base package name; see viewmodel.BaseViewModel.
 */
public class BaseViewModel extends viewmodel.BaseViewModel {
}
