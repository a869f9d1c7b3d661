/*
 * Keeps typed references to the slide's root LinearLayout, image, title, description and action
 * button, found once in the constructor by mapping the inflated tree through the static id-to-slot
 * table. It binds no variables, so its state is one dirty bit: invalidateAll sets it and requests
 * a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ObvaTia.Hisabi.GoldSilver.R;

/**
 * Holds view references for R.layout.mi_fragment_simple_slide (the material-intro slide). Only the
 * landscape variant carries a binding tag; material-intro inflates the layout without data binding.
 */
public class MiFragmentSimpleSlideBinding extends ViewDataBinding {

    /**
     * Built in the static block, so it is ready before any constructor passes it to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button miButtonCta;
    @NonNull
    public final TextView miDescription;
    @NonNull
    public final ImageView miImage;
    @NonNull
    public final TextView miTitle;

    /**
     * Kept so its tag can be cleared after mapping.
     */
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Slot 0 is the root LinearLayout, and these ids take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mi_image, 1);
        sViewsWithIds.put(R.id.mi_title, 2);
        sViewsWithIds.put(R.id.mi_description, 3);
        sViewsWithIds.put(R.id.mi_button_cta, 4);
    }

    /**
     * Starts at -1, with all bits set, so the binding counts as pending until invalidateAll
     * narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1;

    public MiFragmentSimpleSlideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array length 5 is the highest slot, 4, plus one; each cast below relies on the view
        // type the layout declares for that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.miImage = (ImageView) bindings[1];
        this.miTitle = (TextView) bindings[2];
        this.miDescription = (TextView) bindings[3];
        this.miButtonCta = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The layout tag is removed once mapping is done, and setRootTag then ties this binding to
        // root.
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
