package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Array adapter whose closed view always shows the item selected in the
 * parent AdapterView, using the given title layout.
 **/

public class HArrayAdapter<T> extends ArrayAdapter<T> {
    Context mContext;
    int mResSpinnerTitleId;

    /**
    * Constructor
    *
    * @param context The current context.
    * @param resource The resource ID for a layout file containing a TextView to use when instantiating views.
    * @param objects The objects to represent in the ListView.
    */
    public HArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.mResSpinnerTitleId = resource;
    }

    /**
     * When the parent is an AdapterView, such as a Spinner, the view always shows the parent's
     * selected item instead of the requested position. In any other parent, the requested position
     * is used.
     */
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        int spinnerPosition;
        if (parent instanceof AdapterView){
            spinnerPosition = ((AdapterView) parent).getSelectedItemPosition();
        }else{
            spinnerPosition = position;
        }
        return makeLayout(spinnerPosition, convertView, parent, mResSpinnerTitleId);
    }

    /**
     * The root of the layout must be a TextView, because convertView and inflated views are cast
     * to it. The text is the item's toString().
     */
    private View makeLayout(int position, View convertView, @NonNull ViewGroup parent, int res) {
        TextView tv;
        if (convertView != null) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) LayoutInflater.from(mContext).inflate(res, parent, false);
        }
        T item = getItem(position);
        tv.setText(item.toString());
        return tv;
    }
}
