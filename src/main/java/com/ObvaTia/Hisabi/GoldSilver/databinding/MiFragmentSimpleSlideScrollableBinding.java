/*
 * Declares the four slide views shared by the portrait and landscape bindings and stores the views
 * a subclass passes in, leaving the search of the inflated tree to that subclass.
 */
package com.ObvaTia.Hisabi.GoldSilver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View references shared by both variants of R.layout.mi_fragment_simple_slide_scrollable. The portrait and
 * landscape layouts each have their own Impl subclass.
 */
public abstract class MiFragmentSimpleSlideScrollableBinding extends ViewDataBinding {
    @NonNull
    public final Button miButtonCta;
    @NonNull
    public final TextView miDescription;
    @NonNull
    public final ImageView miImage;
    @NonNull
    public final TextView miTitle;

    /**
     * The fields are final, so a subclass must find the views first and hand them in here.
     */
    protected MiFragmentSimpleSlideScrollableBinding(Object bindingComponent, View root, int localFieldCount,
            Button miButtonCta, TextView miDescription, ImageView miImage, TextView miTitle) {
        super(bindingComponent, root, localFieldCount);
        this.miButtonCta = miButtonCta;
        this.miDescription = miDescription;
        this.miImage = miImage;
        this.miTitle = miTitle;
    }
}
