// Stand-in for AndroidX data binding's DataBindingComponent: the (empty) component handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
