/*
 * Wraps the views of the calc_wzrd_custom_mode_metal layout as typed fields: a root LinearLayout
 * holding a result card, an info label and four text inputs, each inside its own TextInputLayout.
 * Every static inflate and bind method ends in the constructor, which uses the static id table to
 * pull all the views out of the tree in one pass and cast each into its field. The binding has no
 * variables and no observed fields, so its dirty flag only records whether a rebind has been asked
 * for since the last executeBindings.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.google.android.material.textfield.TextInputEditText;

public class CalcWzrdCustomModeMetalBinding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so the include table stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is the
        // root, which has no entry here. The constructor's casts read these same slot numbers, so
        // changing a number on one side only would cast the wrong view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_calc_wzrd_result, 1);
        sViewsWithIds.put(R.id.textLblInfo, 2);
        sViewsWithIds.put(R.id.input_layout_input_weight, 3);
        sViewsWithIds.put(R.id.textInputXWeight, 4);
        sViewsWithIds.put(R.id.input_layout_input_Tach, 5);
        sViewsWithIds.put(R.id.textInputXTach, 6);
        sViewsWithIds.put(R.id.input_layout_Adder_Tach, 7);
        sViewsWithIds.put(R.id.textAdderTach, 8);
        sViewsWithIds.put(R.id.input_layout_Target_Tach, 9);
        sViewsWithIds.put(R.id.textTargetOutputTach, 10);
    }

    @NonNull
    public final androidx.cardview.widget.CardView cardCalcWzrdResult;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutAdderTach;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutInputTach;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutInputWeight;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutTargetTach;

    /**
     * The root LinearLayout from slot 0; the constructor clears its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @NonNull
    public final TextInputEditText textAdderTach;
    @NonNull
    public final TextInputEditText textInputXTach;
    @NonNull
    public final TextInputEditText textInputXWeight;
    @NonNull
    public final TextView textLblInfo;
    @NonNull
    public final TextInputEditText textTargetOutputTach;
    /**
     * Starting at -1 sets every bit, so the binding counts as pending before invalidateAll narrows
     * the value to 0x1.
     */
    private long mDirtyFlags = -1;

    public CalcWzrdCustomModeMetalBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and fills an 11-slot array: the root plus the ten ids in
        // sViewsWithIds. The size must be the highest slot plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.cardCalcWzrdResult = (androidx.cardview.widget.CardView) bindings[1];
        this.inputLayoutAdderTach = (com.google.android.material.textfield.TextInputLayout) bindings[7];
        this.inputLayoutInputTach = (com.google.android.material.textfield.TextInputLayout) bindings[5];
        this.inputLayoutInputWeight = (com.google.android.material.textfield.TextInputLayout) bindings[3];
        this.inputLayoutTargetTach = (com.google.android.material.textfield.TextInputLayout) bindings[9];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind checked. setRootTag then records this binding against
        // the root view.
        this.mboundView0.setTag(null);
        this.textAdderTach = (TextInputEditText) bindings[8];
        this.textInputXTach = (TextInputEditText) bindings[6];
        this.textInputXWeight = (TextInputEditText) bindings[4];
        this.textLblInfo = (TextView) bindings[2];
        this.textTargetOutputTach = (TextInputEditText) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag used. Any nonzero value makes hasPendingBindings return
            // true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observable fields to super, so no field change is ever reported
        // here and none triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock as invalidateAll. An invalidation that
        // lands after the clear leaves a new pending rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for it. When attachToRoot is
        // false, root only supplies layout params.
        return DataBindingUtil.<CalcWzrdCustomModeMetalBinding>inflate(inflater, R.layout.calc_wzrd_custom_mode_metal, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the view gets no parent layout params, then checks and wraps
        // it through bind.
        return bind(inflater.inflate(R.layout.calc_wzrd_custom_mode_metal, null, false), bindingComponent);
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdCustomModeMetalBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // The view's tag must equal this layout's tag exactly. A view from another layout, or one
        // with a null tag, is rejected with a RuntimeException instead of being cast wrongly.
        if (!"layout/calc_wzrd_custom_mode_metal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalcWzrdCustomModeMetalBinding(bindingComponent, view);
    }
}
