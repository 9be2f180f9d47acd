package androidx.databinding;

/**
 * The binding component interface that the data binding compiler writes for the app. Its binding
 * adapters are all static, so it has no getters.
 */
public interface DataBindingComponent {
}
