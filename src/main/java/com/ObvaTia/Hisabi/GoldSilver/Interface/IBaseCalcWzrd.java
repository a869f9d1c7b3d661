/*
 * Declares the contract for a stepwise calculation wizard: option and step enums, plus the init,
 * update, save and loading hooks that implementers provide.
 */
package com.ObvaTia.Hisabi.GoldSilver.Interface;

public interface IBaseCalcWzrd {
    enum eCalcWzrdOptions{InitOptionSelect,IncreasePercMetl,DesceasePercMetl,PercMetl,CalcPercSoldrdMetl,AvgTanchList,GstCalc,None}
    enum eCalcWzrdMode {step1,step2,step3,step4,result,None};
    public void init();
    public void init(int index);
    public void update();
    public void ShowSnackBar();
    public eCalcWzrdOptions getOptions();
    public boolean saveData();
    public void loading();
}
