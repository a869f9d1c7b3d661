/*
 * Plain holder pairing a price with min and gold flags; the no-argument constructor leaves source
 * and date null and both flags false.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import java.util.Date;

public class PriceRateSource {
        public double dValue;
        public boolean isMin;
        public boolean isGold;
        public RateSource mRateSource;
        public Date rateDate;

        public PriceRateSource(double value, boolean minValue,boolean pIsGold) {
            this.dValue = value;
            this.isMin = minValue;
            this.isGold = pIsGold;
        }
        public PriceRateSource() { }
}
