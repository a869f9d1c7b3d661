/*
 * Ties the views of the fragment_calc_wzrd layout to typed fields and keeps two included layouts,
 * a title and a metal input section, in step with this binding. The constructor walks the inflated
 * tree into a 20-slot array, using the include table and the id table, then casts each slot to its
 * field and registers both included bindings as contained bindings. Dirty state is one long of bit
 * flags: a whole-object change in the metal input or the title sets bit 0 or bit 1, invalidateAll
 * sets bit 2, and executeBindings clears the flags and runs both included bindings. Every static
 * inflate and bind path ends in the constructor once the root's layout tag has been checked.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ObvaTia.Hisabi.GoldSilver.BR;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FragmentCalcWzrdBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 1, the LinearLayout kept as mboundView1, hosts the calc_wzrd_title include, whose
    // binding is stored at slot 3. Slot 2, llMetalCalcInput, hosts the metal input include at slot
    // 4.
    sIncludes = new ViewDataBinding.IncludedLayouts(20);
    sIncludes.setIncludes(1, 
            new String[] {"calc_wzrd_title"},
            new int[] {3},
            new int[] {R.layout.calc_wzrd_title});
    sIncludes.setIncludes(2, 
            new String[] {"calc_wzrd_custom_mode_metal"},
            new int[] {4},
            new int[] {R.layout.calc_wzrd_custom_mode_metal});
    // Each id's value is the slot its view is cast from in the constructor. Slots 5 to 19 come
    // from here, while slots 0 to 4 are the root, the two host LinearLayouts and the two included
    // bindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_selected_options, 5);
    sViewsWithIds.put(R.id.card_gst, 6);
    sViewsWithIds.put(R.id.card_increase_purity, 7);
    sViewsWithIds.put(R.id.card_make_purity, 8);
    sViewsWithIds.put(R.id.card_decrease_purity, 9);
    sViewsWithIds.put(R.id.card_calculate_weight, 10);
    sViewsWithIds.put(R.id.card_average_purity, 11);
    sViewsWithIds.put(R.id.calcModeChanger, 12);
    sViewsWithIds.put(R.id.rbCalcGst, 13);
    sViewsWithIds.put(R.id.rbIncreasePercMetl, 14);
    sViewsWithIds.put(R.id.rbDecreasePercMtl, 15);
    sViewsWithIds.put(R.id.rbMakePercMtl, 16);
    sViewsWithIds.put(R.id.rbCalcWghtSoldrdMtl, 17);
    sViewsWithIds.put(R.id.rbCalcWghtAvgTanch, 18);
    sViewsWithIds.put(R.id.imgBtn_Calc_wzrd_Share, 19);
  }
  // views
  @NonNull
  public final RadioGroup calcModeChanger;
  @NonNull
  public final CardView cardAveragePurity;
  @NonNull
  public final CardView cardCalculateWeight;
  @NonNull
  public final CardView cardDecreasePurity;
  @NonNull
  public final CardView cardGst;
  @NonNull
  public final CardView cardIncreasePurity;
  @NonNull
  public final CardView cardMakePurity;
  @NonNull
  public final FloatingActionButton imgBtnCalcWzrdShare;
  @NonNull
  public final LinearLayout llMetalCalcInput;
  @NonNull
  public final LinearLayout llSelectedOptions;
  @NonNull
  public final RadioButton rbCalcGst;
  @NonNull
  public final RadioButton rbCalcWghtAvgTanch;
  @NonNull
  public final RadioButton rbCalcWghtSoldrdMtl;
  @NonNull
  public final RadioButton rbDecreasePercMtl;
  @NonNull
  public final RadioButton rbIncreasePercMetl;
  @NonNull
  public final RadioButton rbMakePercMtl;
  @NonNull
  public final NestedScrollView scrollViewCalc;
  @Nullable
  public final CalcWzrdCustomModeMetalBinding calcMetalInput;
  @Nullable
  public final CalcWzrdTitleBinding calcWzrdTitle;

  @NonNull
  private final LinearLayout mboundView1;
  /**
   * Starts as -1 with all bits set, then the constructor's invalidateAll narrows it to 0x4. Bit
   * meanings are in the flag mapping note near the end of the class.
   */
  private long mDirtyFlags = -1;
  public FragmentCalcWzrdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the count of observed local fields, matching the two cases in onFieldChange: 0 for
    // the metal input and 1 for the title.
    super(bindingComponent, root, 2);
    // Fields below are cast by array index, so an index changed in sIncludes or sViewsWithIds must
    // also be changed at the matching cast.
    Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
    this.calcMetalInput = (CalcWzrdCustomModeMetalBinding) bindings[4];
    // As a contained binding, the included layout reports whole-object changes back through
    // onFieldChange.
    setContainedBinding(this.calcMetalInput);
    this.calcModeChanger = (RadioGroup) bindings[12];
    this.calcWzrdTitle = (CalcWzrdTitleBinding) bindings[3];
    setContainedBinding(this.calcWzrdTitle);
    this.cardAveragePurity = (CardView) bindings[11];
    this.cardCalculateWeight = (CardView) bindings[10];
    this.cardDecreasePurity = (CardView) bindings[9];
    this.cardGst = (CardView) bindings[6];
    this.cardIncreasePurity = (CardView) bindings[7];
    this.cardMakePurity = (CardView) bindings[8];
    this.imgBtnCalcWzrdShare = (FloatingActionButton) bindings[19];
    this.llMetalCalcInput = (LinearLayout) bindings[2];
    // Views 0, 1 and 2 were found through their tags during mapping, and each tag is reset once
    // mapped. setRootTag then stores this binding on the root.
    this.llMetalCalcInput.setTag(null);
    this.llSelectedOptions = (LinearLayout) bindings[5];
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.rbCalcGst = (RadioButton) bindings[13];
    this.rbCalcWghtAvgTanch = (RadioButton) bindings[18];
    this.rbCalcWghtSoldrdMtl = (RadioButton) bindings[17];
    this.rbDecreasePercMtl = (RadioButton) bindings[15];
    this.rbIncreasePercMetl = (RadioButton) bindings[14];
    this.rbMakePercMtl = (RadioButton) bindings[16];
    this.scrollViewCalc = (NestedScrollView) bindings[0];
    this.scrollViewCalc.setTag(null);
    setRootTag(root);
    // Marks everything dirty and queues the first rebind, so the included layouts are bound before
    // first draw.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // This is an assignment rather than an OR, so bits left by earlier change callbacks
            // are replaced by 0x4 alone.
            mDirtyFlags = 0x4L;
    }
    // Each included binding keeps its own flags, so each must be invalidated separately.
    calcWzrdTitle.invalidateAll();
    calcMetalInput.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (calcWzrdTitle.hasPendingBindings()) {
        return true;
    }
    if (calcMetalInput.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {

    // The same owner is passed to both included bindings so that they observe with this fragment's
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    calcWzrdTitle.setLifecycleOwner(lifecycleOwner);
    calcMetalInput.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any local id other than 0 or 1 is ignored and returns false.
    switch (localFieldId) {
        case 0 :
            return onChangeCalcMetalInput((CalcWzrdCustomModeMetalBinding) object, fieldId);
        case 1 :
            return onChangeCalcWzrdTitle((CalcWzrdTitleBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCalcMetalInput(CalcWzrdCustomModeMetalBinding CalcMetalInput, int fieldId) {
    // Only a whole-object change (BR._all) sets the flag. Any single-property id returns false and
    // leaves the flags untouched.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCalcWzrdTitle(CalcWzrdTitleBinding CalcWzrdTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so a change that arrives mid-pass sets fresh
    // bits for the next pass. The layout has no variables of its own, so only the two included
    // bindings run, title first.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    executeBindingsOn(calcWzrdTitle);
    executeBindingsOn(calcMetalInput);
  }
  /**
   * The parent-aware forms go through DataBindingUtil, which adds the root to the parent only when
   * attachToRoot is true.
   */
  public static FragmentCalcWzrdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentCalcWzrdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentCalcWzrdBinding>inflate(inflater, R.layout.fragment_calc_wzrd, root, attachToRoot, bindingComponent);
  }
  public static FragmentCalcWzrdBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentCalcWzrdBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent, then the tag check in bind validates the result.
    return bind(inflater.inflate(R.layout.fragment_calc_wzrd, null, false), bindingComponent);
  }
  public static FragmentCalcWzrdBinding bind(android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentCalcWzrdBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
    // Rejects any view not inflated from fragment_calc_wzrd. For example, a root tagged
    // layout/fragment_calc_wzrd_gst_0 throws a RuntimeException naming that tag.
    if (!"layout/fragment_calc_wzrd_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCalcWzrdBinding(bindingComponent, view);
  }
  /* flag mapping
        flag 0 (0x1L): calcMetalInput
        flag 1 (0x2L): calcWzrdTitle
        flag 2 (0x4L): null
    flag mapping end*/
  @Override
  public boolean setVariable(int id, @Nullable Object variable)  {
    // No variables are declared, so any id is accepted, nothing is stored and the result is always
    // true.
    boolean variableSet = true;
    return variableSet;
  }
}
