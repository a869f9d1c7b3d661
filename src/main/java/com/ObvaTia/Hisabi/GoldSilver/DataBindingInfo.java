/*
 * Declares an empty public class with no fields or methods.
 */
package com.ObvaTia.Hisabi.GoldSilver;

public class DataBindingInfo {
}
