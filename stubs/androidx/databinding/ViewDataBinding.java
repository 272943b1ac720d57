// Stand-in for androidx.databinding's runtime (see DataBinderMapper): the base of the generated
// bindings of a layout. This program's layouts have no generated bindings.
package androidx.databinding;

public abstract class ViewDataBinding {
}
