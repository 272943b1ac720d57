// Stand-in for androidx.databinding's runtime (see DataBinderMapper): the component whose binding
// adapters the generated bindings call; none are declared by this program.
package androidx.databinding;

public interface DataBindingComponent {
}
