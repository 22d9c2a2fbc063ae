// Stands in for the AndroidX data binding runtime (androidx.databinding:databinding-runtime), which no
// registry serves: the component handed to the generated bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
