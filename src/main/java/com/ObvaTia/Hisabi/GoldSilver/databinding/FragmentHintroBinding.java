package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * Holds view references for R.layout.fragment_hintro: the language picker and the user-type
 * picker of the intro. It binds no variables, so only one dirty bit exists.
 */
public class FragmentHintroBinding extends ViewDataBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, and these ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_language_selection, 1);
        sViewsWithIds.put(R.id.rgIntroLangSelector, 2);
        sViewsWithIds.put(R.id.ll_user_type_selection, 3);
        sViewsWithIds.put(R.id.rgIntroUserTypeSelector, 4);
    }

    @NonNull
    public final LinearLayout llLanguageSelection;
    @NonNull
    public final RadioGroup rgIntroLangSelector;
    @NonNull
    public final LinearLayout llUserTypeSelection;
    @NonNull
    public final RadioGroup rgIntroUserTypeSelector;

    private long mDirtyFlags = -1;

    public FragmentHintroBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size 5 is the highest slot (4) plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.llLanguageSelection = (LinearLayout) bindings[1];
        this.rgIntroLangSelector = (RadioGroup) bindings[2];
        this.llUserTypeSelection = (LinearLayout) bindings[3];
        this.rgIntroUserTypeSelector = (RadioGroup) bindings[4];
        // The mapper has already checked the root's layout tag, so it is cleared here.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
