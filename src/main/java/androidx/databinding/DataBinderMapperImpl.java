/*
 * Builds the generated binding object for each of this app's data-binding layouts and translates
 * between layout ids, view tags and binding-variable names. getDataBinder reads the root view's
 * tag to choose and construct the binding class, getLayoutId maps a tag string back to its layout
 * id, and convertBrIdToString maps a variable id to its name. Both lookup tables live in nested
 * holder classes, so each is filled by its static initializer the first time it is read.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.databinding.CalcWzrdCustomModeMetalBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.CalcWzrdTitleBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdAvgBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentCalcWzrdGstBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.FragmentHintroBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.MiFragmentSimpleSlideBinding;
import com.ObvaTia.Hisabi.GoldSilver.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.ObvaTia.Hisabi.GoldSilver.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;

import java.util.HashMap;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * For a layout id listed here, the view must carry a tag. A null tag throws RuntimeException and
   * an unmatched tag throws IllegalArgumentException, so a view inflated from a different layout
   * variant fails instead of getting the wrong binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.calc_wzrd_custom_mode_metal: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // equals is called on the literal, so a tag that is not a String simply fails the match
        // and reaches the throw below.
        if ("layout/calc_wzrd_custom_mode_metal_0".equals(tag)) {
          return new CalcWzrdCustomModeMetalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for calc_wzrd_custom_mode_metal is invalid. Received: " + tag);
      }
      case  R.layout.calc_wzrd_title: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/calc_wzrd_title_0".equals(tag)) {
          return new CalcWzrdTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for calc_wzrd_title is invalid. Received: " + tag);
      }
      case  R.layout.fragment_calc_wzrd: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_calc_wzrd_0".equals(tag)) {
          return new FragmentCalcWzrdBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calc_wzrd is invalid. Received: " + tag);
      }
      case  R.layout.fragment_calc_wzrd_avg: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_calc_wzrd_avg_0".equals(tag)) {
          return new FragmentCalcWzrdAvgBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calc_wzrd_avg is invalid. Received: " + tag);
      }
      case  R.layout.fragment_calc_wzrd_gst: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_calc_wzrd_gst_0".equals(tag)) {
          return new FragmentCalcWzrdGstBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_calc_wzrd_gst is invalid. Received: " + tag);
      }
      case  R.layout.fragment_hintro: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_hintro_0".equals(tag)) {
          return new FragmentHintroBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hintro is invalid. Received: " + tag);
      }
      case  R.layout.mi_fragment_simple_slide: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Only the layout-land tag is accepted for this layout; a tag from any other folder
        // throws.
        if ("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
          return new MiFragmentSimpleSlideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
      }
      case  R.layout.mi_fragment_simple_slide_scrollable: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Each folder variant has its own binding class, chosen by tag. The two tags differ, so
        // the order of these checks does not change the result.
        if ("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
        }
        if ("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
      }
    }
    // Layout ids outside the switch return null rather than throwing.
    return null;
  }

  /**
   * Always returns null, so no binding is built from several root views through this mapper.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag yields 0. For example, "layout/fragment_hintro_0" gives
    // R.layout.fragment_hintro, while an unlisted tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 gives "_all"; any other id is absent from the SparseArray and yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Both scrollable-slide tags map to the same layout id, so the id alone cannot tell the folder
     * variant apart; getDataBinder tells them apart by tag. These keys must stay in step with the
     * tag strings tested in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/calc_wzrd_title_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.calc_wzrd_title);
      sKeys.put("layout/calc_wzrd_custom_mode_metal_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.calc_wzrd_custom_mode_metal);
      sKeys.put("layout-land/mi_fragment_simple_slide_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.mi_fragment_simple_slide);
      sKeys.put("layout/fragment_hintro_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.fragment_hintro);
      sKeys.put("layout-land/mi_fragment_simple_slide_scrollable_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.mi_fragment_simple_slide_scrollable);
      sKeys.put("layout/fragment_calc_wzrd_avg_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.fragment_calc_wzrd_avg);
      sKeys.put("layout/fragment_calc_wzrd_gst_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.fragment_calc_wzrd_gst);
      sKeys.put("layout/mi_fragment_simple_slide_scrollable_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.mi_fragment_simple_slide_scrollable);
      sKeys.put("layout/fragment_calc_wzrd_0", com.ObvaTia.Hisabi.GoldSilver.R.layout.fragment_calc_wzrd);
    }
  }
}
