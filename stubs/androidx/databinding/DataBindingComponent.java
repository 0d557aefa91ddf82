// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates per app (no binding adapters here).
package androidx.databinding;

public interface DataBindingComponent {
}
