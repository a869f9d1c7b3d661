/*
 * Contract with one method, updateFragment, used to ask an implementer to refresh itself.
 */
package com.ObvaTia.Hisabi.GoldSilver.Interface;

public interface IBaseFragment {
    public void updateFragment();
}
