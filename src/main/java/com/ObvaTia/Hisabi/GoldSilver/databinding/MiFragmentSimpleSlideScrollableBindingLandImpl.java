package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the landscape layout-land/mi_fragment_simple_slide_scrollable. Its views take the same
 * slots as the portrait layout's.
 */
public class MiFragmentSimpleSlideScrollableBindingLandImpl extends MiFragmentSimpleSlideScrollableBindingImpl {

    public MiFragmentSimpleSlideScrollableBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
