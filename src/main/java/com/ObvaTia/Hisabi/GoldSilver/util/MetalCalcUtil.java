package com.ObvaTia.Hisabi.GoldSilver.util;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.MetalGSRate.TanchWeight;

import java.util.List;

import org.joda.time.DateTime;

public class MetalCalcUtil {

	/**
	 *
	 * @param importedGS Can be Silver or Gold
	 * @param USDollarRate can be number value
	 * @param DollarVal percentage added on top of the rate
	 * @return formatted rate
	 */
	public static String GoldSilverImportRate(double importedGS, double USDollarRate, double DollarVal, boolean taalaFrom24Carat) {

		double GoldSilverRate = GoldSilverRate(importedGS, USDollarRate, DollarVal, taalaFrom24Carat);

		//Change Currency Format
		return General.getIndianMoneyString(GoldSilverRate);
	}

	/**
	 * Converts an ounce price to a local rate: divide by grams per troy ounce, convert the
	 * currency, scale by 1000 or 10 grams, then add the percentage. E.g. 2000, 80, 5%, true: 64.30
	 * × 80 × 10 × 1.05 ≈ 54013.
	 */
	public static Double GoldSilverRate(double importedGS, double USDollarRate, double DollarVal, boolean taalaFrom24Carat) {

		//Troy ounce to gram conversion ratio
		double taalaTolaRatio = 31.1034768;

		// 1 - Price Multiplier.
		// 2 - Dollar Conversion Price conversion 
		// 3 - Taal to Gram Weight Conversion
		double GoldSilverRate = ((importedGS / taalaTolaRatio) * USDollarRate)
				* (!taalaFrom24Carat ? 1000.0 : 10.0 )
				* ((DollarVal / 100.0) + 1.0);
		return GoldSilverRate;
	}

	/**
	 * Calculate Average Tach From MultiTach
	 * @param tanches
	 * @param weights
	 * @return
	 */
	public static double CalcAvgTachFromMultiTach(List<Double> tanches, List<Double> weights) {

		double allWeights = 0.0;
		double avgTach = 0.0;
		int i = 0 ;
		// Weighted average where tanches needs an entry for every weight. Weights 10,30 with
		// tanches 90,70 give 3000/40 = 75. Empty or zero-sum weights return NaN or infinity
		// without throwing.
		for (Double w : weights) {
			allWeights += w;
			avgTach += w * tanches.get(i);
			i++;
		}

		return avgTach / allWeights;
	}

	/**
	 * Calculate Average Tach From MultiTach
	 * @param weightTanches
	 * @return
	 */
	public static TanchWeight CalcAvgTachFromMultiTach(List<TanchWeight> weightTanches) throws ArithmeticException {

		double allWeights = 0.0;
		double avgTach = 0.0;

		for (TanchWeight wt : weightTanches) {
			allWeights += wt.dWeight;
			avgTach += wt.dWeight * wt.dTanch;
		}
		// Unlike the list overload, a zero total weight, including an empty list, throws instead
		// of dividing.
		if(allWeights==0.0){
			throw new ArithmeticException("All Weight of Values are Zero.");
		}
		return new TanchWeight(allWeights,avgTach / allWeights);
	}

	public static double getAdditionFineWeight(double DesiredWeight, double TotalGoldTaalPercent, double DesiredTaalPercent) {

		// Wanted tach is fixed at 100, so the result is the pure fine weight to add to reach
		// DesiredTaalPercent.
		return CalcAdditionWeightToMakeTach(DesiredWeight, TotalGoldTaalPercent, 100.0,DesiredTaalPercent);
	}
	
	public static String GoldCaratCalculation(double caratTypes, double gram) {
		//Return Weight upto 3 decimal values + approx 14 milligram as a watsage.
		//$caratTypes  being 18,21,22,23.18(hallmark),24
		double resVal = (MathUtil.RoundingUp(caratTypes/24.0, 3)+ 0.014) * gram;
		
		//Change Currency Format
		return General.getIndianMoneyString(MathUtil.RoundingUp(resVal));
	}
	/**
	 * The ×10 here and the later ÷1000, ×100 keep the rate's scale while snapping to steps of 50.
	 * E.g. 5123 gives 5100 at 24 carat. ×10 at 22 carat in table mode then gives 47.3875, which
	 * becomes 4750.
	 */
	public static String GoldCaratCalculation(Context context, double goldRate){

		long insTime = DateTime.now().getMillis();

		// Exact mode uses n/24 purity, otherwise the fixed table factors.
		final boolean IsExactCalcMode = PrefUtil.isCaratExactCalcMode(context);
		double gRate = goldRate + PrefUtil.getGoldDiff(context);//Gold Add Subtract Difference Value add.
		gRate *= 10.0;
		double resVal24Carat = RoundIntelliGoldPrice(gRate, eGoldCaratTypes.C24, IsExactCalcMode);

		resVal24Carat *= 10.0;
		resVal24Carat = RoundIntelliGoldPrice(resVal24Carat, getCaratTypes(PrefUtil.getCaratDoubleValue(context)), IsExactCalcMode);

		//Change Currency Format
		final String indianMoneyString = General.getIndianMoneyString(resVal24Carat);
		General.ReportInfo("General","GoldCaratCalculation: execution time: "+(DateTime.now().getMillis()-insTime)+"ms");
		return indianMoneyString;
	}

	/**
	 * @param gram
	 * @param caratTypes
	 * @return
	 */
	public static double OldGoldCaratCalculation(double gram, double caratTypes) {
		//Return Weight upto 3 decimal values + approx 14 milligram as a watsage.
		//$caratTypes  being 18,21,22,23.18(hallmark),24
		double resVal = (MathUtil.RoundingUp(caratTypes/24.0, 3)+ 0.014) * gram;

		return (MathUtil.RoundingUp(resVal));
	}

	private static eGoldCaratTypes getCaratTypes(Double carat) {
		// intValue truncates, so 22.9 maps to C22.
		if (carat.intValue() ==  18) {
			return eGoldCaratTypes.C18;
		}else if (carat.intValue() ==  21) {
			return eGoldCaratTypes.C21;
		}else if (carat.intValue() ==  22) {
			return eGoldCaratTypes.C22;
		}else if (carat-23.00<0.0001) {
			return eGoldCaratTypes.C23;
		}else if (carat-23.18<0.0001) {
			return eGoldCaratTypes.C916Hlmrk;
		}else if (carat.intValue() ==  24) {
			return eGoldCaratTypes.C24;
		}
		return eGoldCaratTypes.None;
	}

	/**
	 * Applies the carat purity to the price and rounds it to a floor, half or ceil step.
	 */
	public static double RoundIntelliGoldPrice(double goldPrice, eGoldCaratTypes type, boolean isExMod) {
		// Works in thousands. Nearer the floor, it moves to the half only if within MinValue of
		// it. Otherwise, including exact integers, it goes to the ceil if within MaxValue, else
		// the half. The result is price × factor ÷ 10.
		final double RoundValue = 0.5;
		double PercentOfGoldPrice,MaxValue,MinValue;
		switch (type){
			case C24:
				MinValue = 0.201;MaxValue = 0.201;
				PercentOfGoldPrice = 1.0;
				break;
			case C916Hlmrk:
				MinValue = 0.201;MaxValue = 0.201;
				PercentOfGoldPrice = (isExMod != true) ? 0.98 : (22.0/24.0);
				break;
			case C23:
				PercentOfGoldPrice = (isExMod != true) ? 0.9708333333333333 : (23.0/24.0);
				MinValue = 0.201;MaxValue = 0.201;
				break;
			case C22:
				PercentOfGoldPrice = (isExMod != true) ? 0.9291666666666666 : (22.0/24.0);
				MinValue = 0.13;MaxValue = 0.18;
				break;
			case C21:
				PercentOfGoldPrice = (isExMod != true) ? 0.8875 : (21.0/24.0);
				MinValue = 0.12;MaxValue = 0.22;
				break;
			case C18:
				PercentOfGoldPrice = (18.0/24.0);
				MinValue = 0.201;MaxValue = 0.201;
				break;
			// Unmatched types use a zero factor, so the price comes out as 0.
			default:
				MinValue = 0.201;MaxValue = 0.201;
				PercentOfGoldPrice = 0.0;
		}

		goldPrice  *= PercentOfGoldPrice;

		double GoldValueFix  = (goldPrice) / 1000.0;

		double gf = Math.floor(GoldValueFix);
		double gc = Math.ceil(GoldValueFix);

		// calculate floor and ceil of the value and pick
		// floor, half or ceil depending on the distance to each.
		double diffFloor = GoldValueFix - gf;
		double diffCeil = gc - GoldValueFix;
		double GoldValueL;
		double half = (gf + gc) / 2.0;

		if(diffFloor<diffCeil){
			if(((RoundValue - diffFloor))  < MinValue)
				GoldValueL = half;
			else
				GoldValueL = gf;
		}else{
			if(diffCeil  < MaxValue)
				GoldValueL = gc;
			else
				GoldValueL = half;
		}

		GoldValueL *= 100.0;

		return GoldValueL;
	}

	/**
	 * Rounds up to a 500 step: 62300 gives 62500 and 62700 gives 63000. Exact thousands and exact
	 * halves stay unchanged.
	 */
	public static double SilverRoundingUpPrice(Double SilverValue){
		double SilverValueL = 0.0;
		double SilverValueTh = SilverValue / 1000.0 ;

		double sf = Math.floor(SilverValueTh);
		double sc = Math.ceil(SilverValueTh);

		// calculate floor and ceil of the value and round
		// up to the half or the ceil.
		double half = (sf + sc) / 2.0;

		if(SilverValueTh > half) {
			SilverValueL = sc;
		}else {
			SilverValueL = half;
		}

		SilverValueL *= 1000.0;
		return SilverValueL;
	}

	/**
	 * E.g. 7240 gives 72.95, so 7300. Even 7200 becomes 7300.
	 */
	public static double SilverRoundingPrice(Double Price) {
		//Rounds price to a multiple of 100, biased upward by 0.55.
		double SilverPrice = Math.round(Price / 100.0 + 0.55) * 100.0;
		return SilverPrice;
	}

	/**
	 * @param TaalPercentage
	 * @param availableWeight
	 * @param wantedTaalPercentage
	 * @param TotalGoldWeight
	 * @return
	 */
	public static double CalcAdditionWeight(double TaalPercentage,double availableWeight,double wantedTaalPercentage,double TotalGoldWeight) {

		// Divides by availableWeight minus wantedTaalPercentage, so equal values give infinity or
		// NaN.
		return ((TaalPercentage * TotalGoldWeight) / (availableWeight - wantedTaalPercentage));

	}

	/**
	 * 
	 * @param availableWeight availableWeight
	 * @param availableTach availableTach
	 * @param wantedTach wantedTach
	 * @param TotalTachWeight TotalTachWeight
	 * @return
	 */
	public static double CalcAdditionWeightToMakeTach(double availableWeight,double availableTach, double wantedTach, double TotalTachWeight) {

		// Below target, returns the weight of wantedTach metal to add: 10 g at 80 plus 10 g at 100
		// makes 90. Above target, returns the zero-purity weight: 10 g at 92 needs 1.5 g to reach
		// 80. Equal purities return 0, and a wantedTach equal to the target divides by zero.
		if(availableTach < TotalTachWeight && TotalTachWeight>0.0){
			return ((availableWeight * (TotalTachWeight-availableTach)) / (wantedTach-TotalTachWeight));
		}else if(availableTach > TotalTachWeight && TotalTachWeight>0.0){
			//	(totalFineGoldWeightToSell/desiredTach) - totalFineGoldWeightToSell
			return (availableTach*availableWeight)/TotalTachWeight - availableWeight;
		}else if(TotalTachWeight<=0.0){
			// With no positive target, e.g. 10 g at 80 with wantedTach 100 gives 2 g.
			return (availableWeight) - ((availableTach*availableWeight)/wantedTach) ;
		}
		return 0.0;
	}



	/**
	 * Custom Slider Algorithm
	 * @param weight Initial Gold Weight
	 * @param wastageRate wastage rate
	 * @param goldKarat Gold Karat Purity
	 * @param operationValue value of slider
	 * @param dDefaultPercent divisor percentage
	 * @return Resultant Value
	 */
	public static double getGoldKDMWastage(double weight,
										   double wastageRate,
										   double goldKarat,
										   double operationValue,
										   double dDefaultPercent) {
		double wastageWeight = 0.0;

		// E.g. weight 10, operationValue 0, karat 22, rate 1, divisor 100 removes 2.2 g and leaves
		// 7.8. An operationValue equal to weight leaves it unchanged.
		wastageWeight = (weight - operationValue) * goldKarat * wastageRate / dDefaultPercent;
		return weight - wastageWeight;
	}


	public enum eGoldCaratTypes{
		C24,
		C23,
		C22,
		C21,
		C18,
		C916Hlmrk,
		None
	}
}
