/*
 * Groups a position with an IBaseCalcWzrd mode and option into one object of public fields, set by
 * the constructor and reassignable afterwards.
 */
package com.ObvaTia.Hisabi.GoldSilver.DataStructure;

import com.ObvaTia.Hisabi.GoldSilver.Interface.IBaseCalcWzrd;

public class CalcModeOptionData {

        public int miPosition;
        public IBaseCalcWzrd.eCalcWzrdMode mMode;
        public IBaseCalcWzrd.eCalcWzrdOptions mOption;

        public CalcModeOptionData (int iPostion, IBaseCalcWzrd.eCalcWzrdMode mode, IBaseCalcWzrd.eCalcWzrdOptions option){
            miPosition = iPostion;
            mMode = mode;
            mOption = option;
        }

}
