package androidx.databinding;

/**
 * The binding compiler generates this in a Gradle build; the app's layouts need no components.
 */
public interface DataBindingComponent {
}
