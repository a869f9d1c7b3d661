/*
 * Holds binding-variable ids; id 0 is the _all name returned by the mapper.
 */
package com.ObvaTia.Hisabi.GoldSilver;

public class BR {
  public static final int _all = 0;
}
