/*
 * One-method callback contract: implementers run their action when callbackCall is invoked.
 */
package com.ObvaTia.Hisabi.GoldSilver.Interface;

public interface MyCallback {
    public void callbackCall();
}
