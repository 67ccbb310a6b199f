package androidx.databinding;

/**
 * What the data-binding compiler generates to hand instance binding adapters to the bindings. All
 * binding adapters of this app are static, so it has no members.
 */
public interface DataBindingComponent {
}
