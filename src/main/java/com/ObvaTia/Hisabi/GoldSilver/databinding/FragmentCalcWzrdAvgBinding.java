/*
 * Wraps the fragment_calc_wzrd_avg layout as typed fields: a scroll view, weight and second input
 * fields, add and share buttons, a result card with its TextView and a ListView, plus an included
 * calc_wzrd_title layout held as a nested CalcWzrdTitleBinding. The constructor maps all 16 slots
 * in one pass and registers the nested binding, and then lifecycle owner, invalidation, pending
 * checks and executeBindings are each passed on to it. The nested binding is observed as field 0.
 * A change reported with BR._all sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings
 * clears both before running the nested binding.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.BR;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FragmentCalcWzrdAvgBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots, matching the array size in the constructor. The include entry says the
        // view in slot 1 contains calc_wzrd_title, whose binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1,
                new String[]{"calc_wzrd_title"},
                new int[]{2},
                new int[]{R.layout.calc_wzrd_title});
        sViewsWithIds = new SparseIntArray();
        // Id slots start at 3 because 0 is the root, 1 is the include's parent and 2 is the
        // included title.
        sViewsWithIds.put(R.id.scrollCalcWzrdAvg, 3);
        sViewsWithIds.put(R.id.input_layout_input_weight, 4);
        sViewsWithIds.put(R.id.textInputXWeight, 5);
        sViewsWithIds.put(R.id.input_layout_input_Tach, 6);
        sViewsWithIds.put(R.id.textInputXTach, 7);
        sViewsWithIds.put(R.id.btnAddAvgLst, 8);
        sViewsWithIds.put(R.id.llCalcWzrdAvgResult, 9);
        sViewsWithIds.put(R.id.card_calc_wzrd_avg_result, 10);
        sViewsWithIds.put(R.id.ll_list_avg_result, 11);
        sViewsWithIds.put(R.id.textcalcAvgResult, 12);
        sViewsWithIds.put(R.id.btnAddAvgList, 13);
        sViewsWithIds.put(R.id.imgBtn_Calc_wzrd_avg_Share, 14);
        sViewsWithIds.put(R.id.listCalcWeightTanch, 15);
    }

    @NonNull
    public final android.widget.ImageButton btnAddAvgList;
    @NonNull
    public final android.widget.Button btnAddAvgLst;
    /**
     * The nested title binding from slot 2. setLifecycleOwner, invalidateAll, hasPendingBindings
     * and executeBindings all call it directly.
     */
    @androidx.annotation.Nullable
    public final CalcWzrdTitleBinding calcWzrdTitle;
    @NonNull
    public final androidx.cardview.widget.CardView cardCalcWzrdAvgResult;
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton imgBtnCalcWzrdAvgShare;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutInputTach;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutInputWeight;
    @NonNull
    public final android.widget.ListView listCalcWeightTanch;
    @NonNull
    public final android.widget.LinearLayout llCalcWzrdAvgResult;
    @NonNull
    public final android.widget.LinearLayout llListAvgResult;

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested title binding the same lifecycle owner as this one.
        calcWzrdTitle.setLifecycleOwner(lifecycleOwner);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Parent LinearLayout of the included title, mapped at slot 1 so the include can be located.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    @NonNull
    public final NestedScrollView scrollCalcWzrdAvg;
    @NonNull
    public final TextInputEditText textInputXTach;
    @NonNull
    public final TextInputEditText textInputXWeight;
    @NonNull
    public final TextView textcalcAvgResult;
    /**
     * All bits set, so the binding reads as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public FragmentCalcWzrdAvgBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 tells the base class that one observable field is tracked, local id 0, which is
        // the nested title binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnAddAvgList = (android.widget.ImageButton) bindings[13];
        this.btnAddAvgLst = (android.widget.Button) bindings[8];
        this.calcWzrdTitle = (CalcWzrdTitleBinding) bindings[2];
        // Marks the title as contained in this binding, so rebind requests from the title go
        // through this binding.
        setContainedBinding(this.calcWzrdTitle);
        this.cardCalcWzrdAvgResult = (androidx.cardview.widget.CardView) bindings[10];
        this.imgBtnCalcWzrdAvgShare = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14];
        this.inputLayoutInputTach = (TextInputLayout) bindings[6];
        this.inputLayoutInputWeight = (TextInputLayout) bindings[4];
        this.listCalcWeightTanch = (android.widget.ListView) bindings[15];
        this.llCalcWzrdAvgResult = (android.widget.LinearLayout) bindings[9];
        this.llListAvgResult = (android.widget.LinearLayout) bindings[11];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and the include's parent carry layout tags that mapBindings reads. Both are
        // cleared once mapping is done.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollCalcWzrdAvg = (androidx.core.widget.NestedScrollView) bindings[3];
        this.textInputXTach = (TextInputEditText) bindings[7];
        this.textInputXWeight = (TextInputEditText) bindings[5];
        this.textcalcAvgResult = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks a full invalidation, and bit 0x1 is kept for title changes. For
            // example, after invalidateAll the flags are 0x2, and a title change reported before
            // the next executeBindings makes them 0x3.
            mDirtyFlags = 0x2L;
        }
        // Passes the invalidation down, so the title's own flags become pending too.
        calcWzrdTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's flags are clear, a pending rebind in the title still counts as
        // pending, so the answer covers both bindings.
        if (calcWzrdTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered. Any other id returns false, which means no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeCalcWzrdTitle((CalcWzrdTitleBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCalcWzrdTitle(CalcWzrdTitleBinding CalcWzrdTitle, int fieldId) {
        // Only a whole-binding change (BR._all) marks this binding dirty. A change to a single
        // property returns false and leaves the flags as they were.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clears the flags under the lock, so an invalidation after this point schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title's pending bindings in the same pass, after this binding's flags are
        // cleared.
        executeBindingsOn(calcWzrdTitle);
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds the layout. root gives only layout params unless
        // attachToRoot is true.
        return DataBindingUtil.<FragmentCalcWzrdAvgBinding>inflate(inflater, R.layout.fragment_calc_wzrd_avg, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the tag and wraps the view through bind.
        return bind(inflater.inflate(R.layout.fragment_calc_wzrd_avg, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCalcWzrdAvgBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
        // The tag must exactly match this layout's tag. Any other view, or one with a null tag,
        // throws a RuntimeException before the constructor casts anything.
        if (!"layout/fragment_calc_wzrd_avg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCalcWzrdAvgBinding(bindingComponent, view);
    }
}
