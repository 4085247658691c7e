package android.databinding;

/**
 * Supplies instance binding adapters to the binding classes. The app's adapters are all static,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
