/*
 * Keeps a static registry that maps each RateSource.eRateSourceName to one BasicRateSource, which
 * pairs a city string resource with a numeric source index. initBasicSource fills the registry by
 * constructing every entry, because the constructor adds itself to the map. clearAll empties the
 * registry, and getBasicRateSource returns null for any name that is not registered. Display names
 * resolve the city resource through the stored Context or a supplied one and append the index, so
 * the registry must be initialised before any lookup.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.R;
import com.ObvaTia.Hisabi.GoldSilver.util.Common;

import java.util.HashMap;
import java.util.Map;

public class BasicRateSource {
    public enum eRateSourceVersion{eRateSourceV10,eRateSourceV11,eRateSourceV12,eRateSourceV13,eRateSourceV14,eRateSourceV15}

    private static Map<RateSource.eRateSourceName,BasicRateSource> _basicRateSourceDictionary = new HashMap<RateSource.eRateSourceName, BasicRateSource>();
    private Context mContext;
    private RateSource.eRateSourceName mSource;
    private int miDisplayedName;
    private int miSourceIndex;

    // Each new instance registers itself in the shared dictionary.
    private BasicRateSource(Context context, RateSource.eRateSourceName sourceName, int DisplayedId, int SourceIndex) {

        mContext = context;
        miSourceIndex = SourceIndex;
        miDisplayedName = DisplayedId;
        mSource = sourceName;
        // Registering in the constructor gives construction a side effect. Calling initBasicSource
        // twice replaces each name's entry with a new object that holds the newer Context.
        _basicRateSourceDictionary.put(sourceName,this);
    }
    public static void clearAll()
    {
        _basicRateSourceDictionary.clear();
    }
    public static void initBasicSource(Context context)
    {
        // Source index 1 group. The index is the number shown after the city in display names, so
        // several cities share it.
        new BasicRateSource(context, RateSource.eRateSourceName.AaravAhmd, R.string.city_ahmedabad,1);
        new BasicRateSource(context, RateSource.eRateSourceName.AaravRjkt,R.string.city_rajkot,1);
        new BasicRateSource(context, RateSource.eRateSourceName.AaravSpot, R.string.city_spot, 1);

        // Source index 2 group.
        new BasicRateSource(context,RateSource.eRateSourceName.JKAhmd,R.string.city_ahmedabad, 2);
        new BasicRateSource(context, RateSource.eRateSourceName.JKRjktDefault,R.string.city_rajkot,2);
        new BasicRateSource(context, RateSource.eRateSourceName.JKSurat, R.string.city_surat, 2);
        new BasicRateSource(context,RateSource.eRateSourceName.JKSpot,R.string.city_spot,2);

        // Source index 3 group, which covers the most cities.
        new BasicRateSource(context,RateSource.eRateSourceName.SpnAhmd,R.string.city_ahmedabad,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnSurat,R.string.city_surat,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnMumbai,R.string.city_mumbai,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnDelhi,R.string.city_delhi,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnIndor,R.string.city_indor,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnJaipur,R.string.city_jaipur,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnHyd,R.string.city_hyd,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnVijaywada,R.string.city_vijayvada,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnBangluru,R.string.city_bangluru,3);
        new BasicRateSource(context, RateSource.eRateSourceName.SpnCoimbtor,R.string.city_coimbtor,3);

    }
    public static BasicRateSource getBasicRateSource(RateSource.eRateSourceName sourcename)
    {
        return _basicRateSourceDictionary.get(sourcename);
    }
    private String getResStringVal(int resId)
    {
        // Uses the Context captured at registration, so it depends on initBasicSource having been
        // given a usable Context.
        return mContext.getResources().getString(resId);
    }
    public RateSource.eRateSourceName getmSource() {
        return mSource;
    }
    public String getmDisplayedName()
    {
        // For example, a city resource that resolves to "Surat" with index 2 yields "Surat- 2".
        return getResStringVal(miDisplayedName)+"- "+miSourceIndex;
    }
    public String getmDisplayedName(Context context) {
        // A null context falls back to the Context stored at registration. Otherwise the name is
        // resolved through Common.getResString with the supplied one.
        if(context == null)
            return getmDisplayedName();
        else
            return Common.getResString(context,miDisplayedName)+"- "+miSourceIndex;
    }


    public String getCityName(Context context){
        if(context == null)
            return getResStringVal(miDisplayedName);
        else
            return Common.getResString(context,miDisplayedName);

    }
    public String getDisplayName()
    {
        return getResStringVal(miDisplayedName);
    }

    public int getMiSourceIndex() {
        return miSourceIndex;
    }
}
