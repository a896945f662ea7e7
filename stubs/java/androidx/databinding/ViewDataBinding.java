// Stand-in for the data-binding runtime: the base type of generated bindings.
package androidx.databinding;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
}
