/*
 * Connects IndexActivity's list field to the view with id lv_index_container and later clears it.
 * The one-argument constructor searches the window's decor view. The lookup fails if the view is
 * missing or is not a ListView. unbind nulls the field, and a second call throws.
 */
package noone.store.python.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import noone.store.python.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.lvIndexContainer = Utils.findRequiredViewAsType(source, R.id.lv_index_container, "field 'lvIndexContainer'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvIndexContainer = null;
  }
}
