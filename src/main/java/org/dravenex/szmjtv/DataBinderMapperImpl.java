/*
 * Maps layout tags and binding-resource ids for the data-binding framework, but its own tables
 * hold no layouts, so each lookup falls back to a default: layout id 0, a null binder, or a name
 * for id 0 only. Through collectDependencies, the framework is pointed at the base-adapters mapper
 * as well.
 */
package org.dravenex.szmjtv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout id; SparseIntArray.get yields 0 for an absent key, so only a positive entry
   * makes getDataBinder demand a view tag.
   */
  private static final SparseIntArray tagRequired;

  static {
    tagRequired = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(final int localId) {
    // SparseArray.get returns null for any id not stored, so only id 0 maps to a name, "_all".
    return BrIds.brIdNames.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view,
      final int layoutId) {
    int tagRequiredValue = tagRequired.get(layoutId);
    if (tagRequiredValue > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(final String tag) {
    if (tag == null) {
      return 0;
    }
    // Unboxing is guarded: a tag absent from sKeys maps to 0 rather than throwing on a null
    // Integer.
    Integer out = LayoutIds.sKeys.get(tag);
    return out == null ? 0 : out;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent component,
      final View[] views, final int layoutId) {
    if (views == null || views.length == 0) {
      return null;
    }
    int tagRequiredValue = tagRequired.get(layoutId);
    if (tagRequiredValue > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private abstract static class LayoutIds {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  private abstract static class BrIds {
    static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      brIdNames.put(0, "_all");
    }
  }
}
