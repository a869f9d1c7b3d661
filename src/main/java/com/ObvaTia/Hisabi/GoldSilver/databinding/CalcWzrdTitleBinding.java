/*
 * Wraps the calc_wzrd_title layout: a root LinearLayout that contains another LinearLayout and two
 * TextViews, all exposed as typed fields after one mapBindings pass. The inflate and bind methods
 * all end in the constructor, which checks nothing itself, so bind's tag test is what keeps a
 * wrong view from being wrapped. FragmentCalcWzrdAvgBinding holds this binding for its included
 * title and calls its invalidateAll, hasPendingBindings and executeBindings from its own versions
 * of those methods.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.R;

public class CalcWzrdTitleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.TextView calcWzrdCalcTitle;
    @NonNull
    public final android.widget.TextView calcWzrdMainDescrp;
    @NonNull
    public final android.widget.LinearLayout layCalc;

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 hold the views that have ids, and slot 0 is the root. This matches the
        // array size of 4 passed to mapBindings.
        sViewsWithIds.put(R.id.lay_Calc, 1);
        sViewsWithIds.put(R.id.calcWzrdCalcTitle, 2);
        sViewsWithIds.put(R.id.calcWzrdMainDescrp, 3);
    }

    /**
     * All bits set, so the binding reads as pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1;

    public CalcWzrdTitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Casts below depend on the slot numbers in sViewsWithIds; bindings[0] is the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.calcWzrdCalcTitle = (android.widget.TextView) bindings[2];
        this.calcWzrdMainDescrp = (android.widget.TextView) bindings[3];
        this.layCalc = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag, then setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used. A containing binding sees it through hasPendingBindings.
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
        // No observable fields were registered (0 passed to super), so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically. With no bound expressions, no view is written
        // afterwards, so a call only empties the pending state.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static CalcWzrdTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root only provides layout params.
        return DataBindingUtil.<CalcWzrdTitleBinding>inflate(inflater, R.layout.calc_wzrd_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CalcWzrdTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdTitleBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.calc_wzrd_title, null, false), bindingComponent);
    }

    @NonNull
    public static CalcWzrdTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalcWzrdTitleBinding bind(@NonNull View view,
                                            @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's tag, including a null tag.
        if (!"layout/calc_wzrd_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CalcWzrdTitleBinding(bindingComponent, view);
    }
}
