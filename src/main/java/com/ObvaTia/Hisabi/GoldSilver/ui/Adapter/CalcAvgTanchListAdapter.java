/*
 * Backs a list of TanchWeight elements for an average calculation. Each element is drawn either as
 * an editable row with weight and tanch fields or as a read-only summary line, chosen once by the
 * list type given to the constructor. Callers grow the list with AddBlankElement and then fill the
 * newest element through AddWeightElement and AddTanchElement. In editable rows a text watcher
 * writes typed values back into the element at that row's position. A row's remove button deletes
 * its element, fires the optional callback and refreshes the list, which needs getView to have run
 * first and, for editable rows, m_lv and an Activity context to be set.
 */
package com.ObvaTia.Hisabi.GoldSilver.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ObvaTia.Hisabi.GoldSilver.Interface.MyCallback;
import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.TanchWeight;
import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.General;

import java.util.ArrayList;

public class CalcAvgTanchListAdapter extends BaseAdapter {
	
	// --- Public Types ---
	public enum eCalcAvgTanchList {
		EditableListView,
		NonEditableListView
	}
	
	// --- Private Data Members ---
	final int mEditableListId = R.layout.calc_avg_weight_tanch;
	final int mNonEditableListId = R.layout.calc_wzrd_avg_weight_tanch;
	
	Context context;
	private LayoutInflater inflater = null;
	private int miCurrentPosition;
	CalcAvgTanchListAdapter thisAdapter;
	/**
	 * Public and changed directly, while getCount, getItem and row positions all index it, so any
	 * outside change has to be followed by notifyDataSetChanged to keep the rows in step.
	 */
	public ArrayList<TanchWeight> mTanchList = new ArrayList<>();
	eCalcAvgTanchList mListType;
	int mVisibility;
	public ListView m_lv;
	public MyCallback callback;
	
	// --- Ctor/Dtor ---
	public CalcAvgTanchListAdapter (Context c, eCalcAvgTanchList eListType) {
		context = c;
		this.mListType = eListType;
		this.mVisibility = View.VISIBLE;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCurrentPosition(){
		return mTanchList.size();
	}
	
	@Override
	public int getCount() {
		return mTanchList.size();
	}
	
	@Override
	public TanchWeight getItem(int position) {
		return mTanchList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	void removeElement(final int position){
		// The position is the index captured when the row was built, so the rows have to be
		// redrawn after each removal to keep indices and elements matching.
		TanchWeight tanchWeight = mTanchList.get(position);
		mTanchList.remove(tanchWeight);
		if (callback != null)
			callback.callbackCall();
		// thisAdapter is only assigned in getView, so this call depends on at least one row having
		// been drawn.
		thisAdapter.notifyDataSetChanged();
		
		General.ReportInfo( "CalcAvgTanchListAdapter", "mTanchList.size = " + Integer.valueOf(mTanchList.size()).toString());
	}
	
	public void setRemoveBtnVisibility (int visibility){
		// Only rows built afterwards pick this up; existing rows keep their button state until the
		// list redraws.
		this.mVisibility = visibility;
	}
	
	public void AddBlankElement (){
		mTanchList.add(new TanchWeight());
		
		General.ReportInfo( "CalcAvgTanchListAdapter", "mTanchList.size = " + Integer.valueOf(mTanchList.size()).toString());
	}
	
	/**
	 * Add weight record into last TanchWeight element.
	 */
	public void AddWeightElement(double w){
		// On an empty list nothing is stored; e.g. AddBlankElement followed by
		// AddWeightElement(12.5) sets dWeight of that single new element.
		if ( mTanchList.size() > 0) {
			getItem(mTanchList.size() - 1).dWeight = w;
		}
	}
	
	/**
	 * Add tanch record into last TanchWeight element.
	 */
	public void AddTanchElement(double t){
		if ( mTanchList.size() > 0) {
			getItem(mTanchList.size() - 1).dTanch = t;
		}
	}
	
	// Holds the views of one list row
	static class Holder {
		TextView listTitle;
		EditText listWeight;
		EditText listTanch;
		ImageButton btnCalcAvg;
	}
	
	// Writes edited tanch / weight text back into the element of the row, whose position is the field's tag
	private class MyTextWatcher implements TextWatcher {
		private View view;
		
		private MyTextWatcher(EditText view) {
			this.view = view;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		
		public void afterTextChanged(Editable s) {
			// The view id picks which field was edited, and the tag holds the row position set in
			// getView, so the value lands in that row's element.
			switch (view.getId()) {
				case R.id.textAvgInputTanch:
					mTanchList.get((int) view.getTag()).SetTanch
							(s.toString());
					
					General.ReportInfo( "CalcAvgTanchListAdapter", "getView:  TanchText:" + s.toString());
					break;
				case R.id.textAvgInputWeight:
					mTanchList.get((int) view.getTag()).SetWeight(
							s.toString());
					General.ReportInfo( "CalcAvgTanchListAdapter", "getView: WeightText:" + s.toString());
					break;
			}
		}
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (position < 0) {
			return null;
		}
		
		// Last position handed to getView
		miCurrentPosition = position;
		
		thisAdapter = this;
		TanchWeight tanchWeight = mTanchList.get(position);
		if (tanchWeight == null)
			return null;
		
		final Holder holder;
		if (mListType == eCalcAvgTanchList.NonEditableListView){
			// A new view is inflated on every call and the recycled view is ignored, so listeners
			// and text watchers never carry over from another row.
			view = inflater.inflate(R.layout.calc_wzrd_avg_weight_tanch, null);
			
			holder = new Holder();
			holder.listTitle = view.findViewById(R.id.textAvgTanchInput);
			holder.btnCalcAvg = view.findViewById(R.id.calcAvg_Remove);
			
			holder.btnCalcAvg.setVisibility(mVisibility);
			holder.btnCalcAvg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeElement(position);
				}
			});
			
			// Titles are numbered from one: the row at position 0 passes 1 to getTitle.
			String sData = tanchWeight.getTitle(position+1);
			sData += " " + tanchWeight.toString();
			holder.listTitle.setText(sData);
		}else if (mListType == eCalcAvgTanchList.EditableListView) {
			
			view = inflater.inflate(R.layout.calc_avg_weight_tanch, null);
			
			holder = new Holder();
			holder.listTitle = view.findViewById(R.id.list_Calc_avg_title);
			holder.listWeight = view.findViewById(R.id.textAvgInputWeight);
			holder.listTanch = view.findViewById(R.id.textAvgInputTanch);
			holder.btnCalcAvg = view.findViewById(R.id.calcAvg_Remove);
			holder.listTanch.setTag(position);
			holder.listWeight.setTag(position);
			holder.btnCalcAvg.setVisibility(mVisibility);
			holder.btnCalcAvg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The context is cast to Activity, so the adapter has to be built with an
					// Activity for editable rows.
					Activity act = (Activity) context;
					View focusedView = act.getCurrentFocus();
					if (focusedView != null) {
						InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
						// Hiding the keyboard and blocking descendant focus before removal keeps a
						// focused field from holding focus while rows are rebuilt; focus is
						// allowed again after removeElement, so m_lv has to be set even when
						// nothing is focused.
						m_lv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
						focusedView.clearFocus();
					}
					removeElement(position);
					m_lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				} });
			
			// Watchers are attached before the setText calls below, so filling the fields also
			// runs afterTextChanged and passes the displayed weight and tanch text back through
			// SetWeight and SetTanch.
			holder.listTanch.addTextChangedListener(new MyTextWatcher(
					holder.listTanch));
			holder.listWeight.addTextChangedListener(new MyTextWatcher(
					holder.listWeight));
			
			holder.listTitle.setText(tanchWeight.getTitle(position+1));
			holder.listWeight.setText(tanchWeight.getWeight(context));
			holder.listTanch.setText(tanchWeight.getTanch());
		}
		
		return view;
	}
	
	
}
