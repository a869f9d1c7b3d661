package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * Binding of the landscape layout-land/mi_fragment_simple_slide_scrollable, whose root ScrollView is slot 0.
 * It binds no variables.
 */
public class MiFragmentSimpleSlideScrollableBindingLandImpl extends MiFragmentSimpleSlideScrollableBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These ids take slots 1 to 4; views without ids (the inner layouts) get no slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mi_image, 1);
        sViewsWithIds.put(R.id.mi_title, 2);
        sViewsWithIds.put(R.id.mi_description, 3);
        sViewsWithIds.put(R.id.mi_button_cta, 4);
    }

    @NonNull
    private final ScrollView mboundView0;

    private long mDirtyFlags = -1;

    public MiFragmentSimpleSlideScrollableBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MiFragmentSimpleSlideScrollableBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[4], (TextView) bindings[3],
                (ImageView) bindings[1], (TextView) bindings[2]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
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
