/* Stand-in for javiersantos' BottomDialogs (library not served here): a material BottomSheetDialog with an icon,
   title, content and two buttons; a button runs its callback and closes the dialog. */
package com.github.javiersantos.bottomdialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomDialog {
    private final BottomSheetDialog dialog;

    private BottomDialog(Builder b) {
        Context c = b.context;
        dialog = new BottomSheetDialog(c);
        dialog.setCancelable(b.cancelable);
        int pad = Math.round(16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(c);
        icon.setImageResource(b.icon);
        root.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, pad, 0, pad / 2);
        root.addView(title);
        TextView content = new TextView(c);
        content.setText(b.content);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(c, b.negativeText, b.onNegative));
        buttons.addView(button(c, b.positiveText, b.onPositive));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    private Button button(Context c, int text, final ButtonCallback callback) {
        Button button = new Button(c);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (callback != null)
                callback.onClick(this);
            dialog.dismiss();
        });
        return button;
    }

    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private int title, content, icon, positiveText, negativeText;
        private boolean cancelable = true;
        private ButtonCallback onPositive, onNegative;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setContent(int content) {
            this.content = content;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setPositiveText(int text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(int text) {
            negativeText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder onPositive(@NonNull ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull ButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Each call builds and shows a new dialog, so a Builder can be shown again. */
        public BottomDialog show() {
            BottomDialog d = new BottomDialog(this);
            d.dialog.show();
            return d;
        }
    }
}
