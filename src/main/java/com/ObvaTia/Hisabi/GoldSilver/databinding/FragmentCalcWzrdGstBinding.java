/*
 * Ties the views of the fragment_calc_wzrd_gst layout to typed fields: a gold or silver selector,
 * three text inputs (total amount, rate with GST, GST rate percent), a result card of text rows
 * and a share button, plus one included title layout. The constructor fills a 29-slot array from
 * the tree, casts each slot to its field and registers the title as the only contained binding.
 * Dirty state is a long of bit flags: 0x1 means the title changed and 0x2 is set by invalidateAll.
 * executeBindings clears these and only runs the title binding. Nothing here reads the inputs or
 * writes the result texts, so that work falls to whoever holds the binding.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.ObvaTia.Hisabi.GoldSilver.BR;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentCalcWzrdGstBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The 29 slots are: slot 0 for the root ScrollView, slot 1 for the LinearLayout hosting the
    // title include, slot 2 for the title binding, and slots 3 to 28 for the 26 id-mapped views
    // below.
    sIncludes = new ViewDataBinding.IncludedLayouts(29);
    sIncludes.setIncludes(1, 
            new String[] {"calc_wzrd_title"},
            new int[] {2},
            new int[] {R.layout.calc_wzrd_title});
    // Each value is the array slot its view is cast from. For example, R.id.textGstRatePerc maps
    // to 12 and becomes the textGstRatePerc field.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llGstInput, 3);
    sViewsWithIds.put(R.id.rgMetalSelector, 4);
    sViewsWithIds.put(R.id.rbCalcGstGold, 5);
    sViewsWithIds.put(R.id.rbCalcGstSilver, 6);
    sViewsWithIds.put(R.id.input_layout_total_amount, 7);
    sViewsWithIds.put(R.id.textTotalAmount, 8);
    sViewsWithIds.put(R.id.input_layout_rate_with_GST, 9);
    sViewsWithIds.put(R.id.textRateWithGST, 10);
    sViewsWithIds.put(R.id.input_layout_GST_ratePerc, 11);
    sViewsWithIds.put(R.id.textGstRatePerc, 12);
    sViewsWithIds.put(R.id.llGstResult, 13);
    sViewsWithIds.put(R.id.card_calc_wzrd_gst_result, 14);
    sViewsWithIds.put(R.id.textCalcGstBillHead, 15);
    sViewsWithIds.put(R.id.text_GST_item, 16);
    sViewsWithIds.put(R.id.text_GST_Weight, 17);
    sViewsWithIds.put(R.id.text_GST_Rate, 18);
    sViewsWithIds.put(R.id.text_GST_Amount, 19);
    sViewsWithIds.put(R.id.text_CGST, 20);
    sViewsWithIds.put(R.id.text_CGST_Amount, 21);
    sViewsWithIds.put(R.id.text_SGST, 22);
    sViewsWithIds.put(R.id.text_SGST_Amount, 23);
    sViewsWithIds.put(R.id.text_Total_Gst, 24);
    sViewsWithIds.put(R.id.text_Total_Gst_Tax_Amount, 25);
    sViewsWithIds.put(R.id.text_Total, 26);
    sViewsWithIds.put(R.id.text_Total_Total_Amount, 27);
    sViewsWithIds.put(R.id.imgBtnShare, 28);
  }
  // views
  @NonNull
  public final CardView cardCalcWzrdGstResult;
  @NonNull
  public final FloatingActionButton imgBtnShare;
  @NonNull
  public final TextInputLayout inputLayoutGSTRatePerc;
  @NonNull
  public final TextInputLayout inputLayoutRateWithGST;
  @NonNull
  public final TextInputLayout inputLayoutTotalAmount;
  @NonNull
  public final LinearLayout llGstInput;
  @NonNull
  public final LinearLayout llGstResult;
  @NonNull
  public final RadioButton rbCalcGstGold;
  @NonNull
  public final RadioButton rbCalcGstSilver;
  @NonNull
  public final RadioGroup rgMetalSelector;
  @NonNull
  public final ScrollView scrollViewCalcGst;
  @NonNull
  public final TextView textCGST;
  @NonNull
  public final TextView textCGSTAmount;
  @NonNull
  public final TextView textCalcGstBillHead;
  @NonNull
  public final TextView textGSTAmount;
  @NonNull
  public final TextView textGSTItem;
  @NonNull
  public final TextView textGSTRate;
  @NonNull
  public final TextView textGSTWeight;
  @NonNull
  public final TextInputEditText textGstRatePerc;
  @NonNull
  public final TextInputEditText textRateWithGST;
  @NonNull
  public final TextView textSGST;
  @NonNull
  public final TextView textSGSTAmount;
  @NonNull
  public final TextView textTotal;
  @NonNull
  public final TextInputEditText textTotalAmount;
  @NonNull
  public final TextView textTotalGst;
  @NonNull
  public final TextView textTotalGstTaxAmount;
  @NonNull
  public final TextView textTotalTotalAmount;
  @Nullable
  public final CalcWzrdTitleBinding calcWzrdTitle;

  @NonNull
  private final LinearLayout mboundView1;
  /**
   * Holds -1 until the constructor's invalidateAll sets it to 0x2. Bit meanings are in the flag
   * mapping note near the end.
   */
  private long mDirtyFlags = -1;
  public FragmentCalcWzrdGstBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // One observed local field: the title binding, with local id 0 in onFieldChange.
    super(bindingComponent, root, 1);
    // Casts below depend on these indices, so the tables above and the constructor must change
    // together.
    Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
    this.calcWzrdTitle = (CalcWzrdTitleBinding) bindings[2];
    // Registering the title as contained lets its whole-object changes reach onFieldChange.
    setContainedBinding(this.calcWzrdTitle);
    this.cardCalcWzrdGstResult = (CardView) bindings[14];
    this.imgBtnShare = (FloatingActionButton) bindings[28];
    this.inputLayoutGSTRatePerc = (TextInputLayout) bindings[11];
    this.inputLayoutRateWithGST = (TextInputLayout) bindings[9];
    this.inputLayoutTotalAmount = (TextInputLayout) bindings[7];
    this.llGstInput = (LinearLayout) bindings[3];
    this.llGstResult = (LinearLayout) bindings[13];
    this.mboundView1 = (LinearLayout) bindings[1];
    // Views 0 and 1 were found through their tags during mapping, and each tag is reset
    // afterwards. setRootTag then stores this binding on the root.
    this.mboundView1.setTag(null);
    this.rbCalcGstGold = (RadioButton) bindings[5];
    this.rbCalcGstSilver = (RadioButton) bindings[6];
    this.rgMetalSelector = (RadioGroup) bindings[4];
    this.scrollViewCalcGst = (ScrollView) bindings[0];
    this.scrollViewCalcGst.setTag(null);
    this.textCGST = (TextView) bindings[20];
    this.textCGSTAmount = (TextView) bindings[21];
    this.textCalcGstBillHead = (TextView) bindings[15];
    this.textGSTAmount = (TextView) bindings[19];
    this.textGSTItem = (TextView) bindings[16];
    this.textGSTRate = (TextView) bindings[18];
    this.textGSTWeight = (TextView) bindings[17];
    // The three TextInputEditText fields are only held as references, and this class attaches no
    // listeners or values to them.
    this.textGstRatePerc = (TextInputEditText) bindings[12];
    this.textRateWithGST = (TextInputEditText) bindings[10];
    this.textSGST = (TextView) bindings[22];
    this.textSGSTAmount = (TextView) bindings[23];
    this.textTotal = (TextView) bindings[26];
    this.textTotalAmount = (TextInputEditText) bindings[8];
    this.textTotalGst = (TextView) bindings[24];
    this.textTotalGstTaxAmount = (TextView) bindings[25];
    this.textTotalTotalAmount = (TextView) bindings[27];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigning 0x2 discards any pending 0x1 left by an earlier title change.
            mDirtyFlags = 0x2L;
    }
    // The title keeps separate flags, so it is invalidated on its own before a rebind is queued.
    calcWzrdTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own flags are checked under the lock first, then the title's pending state outside it.
    // Either one being set returns true.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (calcWzrdTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {

    // Passing the owner down keeps the included title on the same lifecycle as this layout.
    super.setLifecycleOwner(lifecycleOwner);
    calcWzrdTitle.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local id 0, the title, is handled, and any other id returns false.
    switch (localFieldId) {
        case 0 :
            return onChangeCalcWzrdTitle((CalcWzrdTitleBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCalcWzrdTitle(CalcWzrdTitleBinding CalcWzrdTitle, int fieldId) {
    // Only a whole-object change sets 0x1. Property-level ids leave the flags as they are and
    // return false.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The copy and reset happen together under the lock, so a change arriving during the pass is
    // kept for the next one. The copied flags are not read further, because the title binding is
    // the only thing to execute.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    executeBindingsOn(calcWzrdTitle);
  }
  public static FragmentCalcWzrdGstBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * DataBindingUtil inflates fragment_calc_wzrd_gst and adds it to root only when attachToRoot is
   * true.
   */
  public static FragmentCalcWzrdGstBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentCalcWzrdGstBinding>inflate(inflater, R.layout.fragment_calc_wzrd_gst, root, attachToRoot, bindingComponent);
  }
  public static FragmentCalcWzrdGstBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentCalcWzrdGstBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates without a parent, so no container layout params apply, then validates the root tag
    // through bind.
    return bind(inflater.inflate(R.layout.fragment_calc_wzrd_gst, null, false), bindingComponent);
  }
  public static FragmentCalcWzrdGstBinding bind(android.view.View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentCalcWzrdGstBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
    // Only a root tagged layout/fragment_calc_wzrd_gst_0 is accepted. A root inflated from
    // fragment_calc_wzrd, tagged layout/fragment_calc_wzrd_0, throws a RuntimeException that
    // includes the tag found.
    if (!"layout/fragment_calc_wzrd_gst_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentCalcWzrdGstBinding(bindingComponent, view);
  }
  /* flag mapping
        flag 0 (0x1L): calcWzrdTitle
        flag 1 (0x2L): null
    flag mapping end*/
  @Override
  public boolean setVariable(int id, @Nullable Object variable)  {
    // The layout declares no variables, so every id and value is accepted without being stored,
    // and the method returns true.
    boolean variableSet = true;
    return variableSet;
  }
}
