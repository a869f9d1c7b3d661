/*
 * Builds and holds a static catalogue of gold and silver rate sources, one instance per source
 * name and format version, and tracks which source is currently selected. initialize clears the
 * shared maps and list, rebuilds the BasicRateSource data, then runs the per-version init methods;
 * each constructor call registers its instance as a side effect. Every registered instance is
 * keyed by enum name plus version name. Only instances of PrefUtil.mDefaultRateSourceVersion also
 * enter the display-name list, the display-name map and the per-source-index groups. The selection
 * moves by list position through setNextRateSource, LoadSettings and SaveSettings, and single
 * instances can be written to and rebuilt from a string through JsonParser.
 */
package com.ObvaTia.Hisabi.GoldSilver.MetalGSRate;

import android.content.Context;

import com.ObvaTia.Hisabi.GoldSilver.util.JsonParser;
import com.ObvaTia.Hisabi.GoldSilver.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance pairs a BasicRateSource, looked up by enum, with a JsonRateSource holding the
 * version, URLs and price positions. String-based instances also keep labels that are matched
 * against fetched price names. Constructors are private apart from the string-restoring one, so
 * registered instances only come from the init methods.
 */
public class RateSource {
    /**
     * Fixed positions for gold in USD, silver in USD and USD-INR, passed by most int-based
     * registrations and, boxed below, by every string-based one.
     */
    private static final int RATE_GOLD_USD = 0;
    private static final int RATE_SILVER_USD = 1;
    private static final int RATE_USDINR = 2;
    /**
     * Boxed copies of the three positions, passed to JsonRateSource by the string-based
     * constructor, so every string-based source uses 0, 1 and 2 for these values.
     */
    private static final Integer _iGoldUsdIndex = RATE_GOLD_USD;
    private static final Integer _iSilverUsdIndex = RATE_SILVER_USD;
    private static final Integer _iUsdInrIndex = RATE_USDINR;

    /**
     * Every registered instance, keyed by getUniqueString. For example, JKAhmd at eRateSourceV14
     * is stored under "JKAhmdeRateSourceV14". A later registration with the same key replaces the
     * earlier one.
     */
    private static Map<String, RateSource> _rateSourceDictionary = new HashMap<>();
    /**
     * Maps a display name to the unique key of its default-version instance. It is filled only for
     * PrefUtil.mDefaultRateSourceVersion and is read by getEnumFromDisplayName.
     */
    private static Map<String, String> _rateSourceConvertedDictionary = new HashMap<>();
    /**
     * Display names of default-version sources in registration order. This order defines the
     * positions used by setNextRateSource, LoadSettings and SaveSettings. A repeated display name
     * would be added again.
     */
    private static List<String> mRateSourceList = new ArrayList<>();
    /**
     * Default-version instances grouped by their BasicRateSource source index, so that
     * getAllRateSource can return every source that shares an index.
     */
    private static Map<Integer, List<RateSource>> _rateSourceIndexWise = new HashMap<>();

    /**
     * The currently selected source. It stays JKRjktDefault until LoadSettings or a position-based
     * setter replaces it.
     */
    private static eRateSourceName mSelectedRateSource = eRateSourceName.JKRjktDefault;

    private BasicRateSource mBasicInfo;
    /**
     * Stored from the constructors but not read anywhere in this class.
     */
    private boolean mIsUseIndex;
    /**
     * Holds the version, URL array and gold, silver, USD and USD-INR positions. Most index getters
     * and both range checks delegate here.
     */
    private JsonRateSource mUrlJsonInfo;
    /**
     * The five label fields are set only by the string-based constructor. They stay null in
     * int-based and restored instances.
     */
    private String mStrGoldUsd;
    private String mStrSilverUsd;
    private String mStrUsdInr;
    private String mStrGoldRate;
    private String mStrSilverRate;
    /**
     * True only for string-based registrations that pass true; the int-based and restoring
     * constructors leave it false.
     */
    private boolean mIsCheckUsingString;

    /**
     * JSON keys written by toJSON and read back by the restoring constructor, so both sides must
     * keep the same spelling.
     */
    private static final String RATESOURCENAME = "RateSourceName";
    private static final String RATESOURCEJSON = "RateSourceJson";

    /**
     * Constant names are stored through valueOf and name(), both in the registry keys and in the
     * saved JSON. Renaming a constant therefore breaks saved data and lookups that use the old
     * name.
     */
    public enum eRateSourceName {
        JKRjktDefault
        , JKAhmd
        , JKSurat
        , JKSpot
        , AaravAhmd
        , AaravRjkt
        , AaravSpot
        , SpnAhmd
        , SpnRjkt
        , SpnSurat
        , SpnMumbai
        , SpnDelhi
        , SpnCoimbtor
        , SpnChennai
        , SpnJaipur
        , SpnKolkata
        , SpnHyd
        , SpnRaipur
        , SpnIndor
        , SpnVijaywada
        , SpnBangluru
    }


    /**
     * Concatenates the two enum names with no separator, so the key is unique only because version
     * names do not collide with source-name suffixes.
     */
    private static String getUniqueString(eRateSourceName eSource, BasicRateSource.eRateSourceVersion eVersion) {
        return eSource.name() + eVersion.name();
    }

    /**
     * Returns the live list rather than a copy. Callers see it emptied and refilled whenever
     * initialize runs.
     */
    public static List<String> getSourceList() {
        return mRateSourceList;
    }

    /**
     * Int-based form. The gold-USD, silver-USD and USD-INR positions are passed in explicitly,
     * together with the gold and silver indexes and the URLs. With loadInDefault false, the
     * instance is built but not registered anywhere.
     */
    private RateSource(eRateSourceName eSource, BasicRateSource.eRateSourceVersion eVersion, boolean bUseIndex
            , int iRateGoldUsd, int iRateSilverUsd, int iRateUsdInr
            , int iRateGoldIndex, int iRateSilverIndex
            , String[] strUrl, boolean loadInDefault) {
        // Needs BasicRateSource to be initialised first; initialize calls initBasicSource before
        // any init method for this reason.
        mBasicInfo = BasicRateSource.getBasicRateSource(eSource);
        mIsUseIndex = bUseIndex;
        mUrlJsonInfo = new JsonRateSource(eVersion, iRateGoldUsd, iRateSilverUsd, iRateUsdInr, iRateGoldIndex, iRateSilverIndex, strUrl);
        mIsCheckUsingString = false;

        // Registration happens inside the constructor, so the init methods discard the new
        // instances and rely only on this side effect.
        if (loadInDefault) {
            String strKeyUnique = getUniqueString(eSource, eVersion);
            _rateSourceDictionary.put(strKeyUnique, this);

            // Reference comparison is enough because enum constants are singletons. Only the
            // default version becomes visible in the list and in the index groups.
            if (eVersion == PrefUtil.mDefaultRateSourceVersion) {
                _rateSourceConvertedDictionary.put(mBasicInfo.getmDisplayedName(), strKeyUnique);
                mRateSourceList.add(mBasicInfo.getmDisplayedName());

                // Creates the group on first use for a source index, so that the get on the next
                // line never returns null.
                if (!_rateSourceIndexWise.containsKey(mBasicInfo.getMiSourceIndex()))
                    _rateSourceIndexWise.put(mBasicInfo.getMiSourceIndex(), new ArrayList<RateSource>());

                _rateSourceIndexWise.get(mBasicInfo.getMiSourceIndex()).add(this);
            }
        }
    }

    /**
     * String-based form. It keeps names used to find prices by label, and fixes the gold-USD,
     * silver-USD and USD-INR positions at 0, 1 and 2. Registration follows the same rules as the
     * int-based constructor.
     */
    private RateSource(eRateSourceName eSource, BasicRateSource.eRateSourceVersion eVersion, boolean bUseIndex
            , String strGoldUsd, String strSilverUsd, String strUsdInr
            , String strGoldRate, String strSilverRate
            , int iRateGoldIndex, int iRateSilverIndex
            , boolean isCheckUsingString
            , String[] strUrl, boolean loadInDefault) {
        mBasicInfo = BasicRateSource.getBasicRateSource(eSource);
        mIsUseIndex = bUseIndex;
        mStrGoldUsd = strGoldUsd;
        mStrSilverUsd = strSilverUsd;
        mStrUsdInr = strUsdInr;
        mStrGoldRate = strGoldRate;
        mStrSilverRate = strSilverRate;
        // Set per source by the init methods: true for the Spn registrations and false for the Arv
        // ones.
        mIsCheckUsingString = isCheckUsingString;

        // The boxed Integer constants unbox into the int parameters of JsonRateSource.
        mUrlJsonInfo = new JsonRateSource(eVersion, _iGoldUsdIndex, _iSilverUsdIndex, _iUsdInrIndex, iRateGoldIndex, iRateSilverIndex, strUrl);

        // Same registration steps as the int-based constructor; see the comments there.
        if (loadInDefault) {
            String strKeyUnique = getUniqueString(eSource, eVersion);
            _rateSourceDictionary.put(strKeyUnique, this);

            if (eVersion == PrefUtil.mDefaultRateSourceVersion) {
                _rateSourceConvertedDictionary.put(mBasicInfo.getmDisplayedName(), strKeyUnique);
                mRateSourceList.add(mBasicInfo.getmDisplayedName());

                if (!_rateSourceIndexWise.containsKey(mBasicInfo.getMiSourceIndex()))
                    _rateSourceIndexWise.put(mBasicInfo.getMiSourceIndex(), new ArrayList<RateSource>());

                _rateSourceIndexWise.get(mBasicInfo.getMiSourceIndex()).add(this);
            }
        }
    }

    /**
     * Rebuilds an instance from the output of convertToEncryptedString. Only mBasicInfo and
     * mUrlJsonInfo are restored, so the labels stay null, both flags stay false, and the instance
     * is not added to any registry map.
     */
    public RateSource(String strSaveInfo) throws JSONException {
        JSONObject saveInfo = convertToDecryptedString(strSaveInfo);

        // Enum.valueOf throws IllegalArgumentException when the stored name is not a current
        // constant, for example after a constant is renamed.
        mBasicInfo = BasicRateSource.getBasicRateSource(eRateSourceName.valueOf(saveInfo.getString(RATESOURCENAME)));
        // The nested value is the string that JsonRateSource.convertToEncryptedString produced in
        // toJSON, handed back to JsonRateSource to rebuild itself.
        mUrlJsonInfo = new JsonRateSource(saveInfo.getString(RATESOURCEJSON));
    }

    /**
     * Stores only the enum name and the serialised JsonRateSource. This is the exact pair that the
     * restoring constructor reads back.
     */
    private JSONObject toJSON() throws JSONException {
        JSONObject saveInfo = new JSONObject();

        saveInfo.put(RATESOURCENAME, mBasicInfo.getmSource().name());
        // The inner JsonRateSource is serialised separately, so the outer JSON holds it as a
        // string value rather than as a nested object.
        saveInfo.put(RATESOURCEJSON, mUrlJsonInfo.convertToEncryptedString());

        return saveInfo;
    }

    /**
     * Wraps the whole outer JSON text with JsonParser; the restoring constructor undoes this
     * through convertToDecryptedString.
     */
    public String convertToEncryptedString() throws JSONException {
        return JsonParser.convertToEncryptedString(toJSON().toString());
    }

    /**
     * Null or empty input, or a decrypted text that is not a JSON object, throws a JSONException.
     */
    private JSONObject convertToDecryptedString(String strJson) throws JSONException {
        JSONObject saveInfo = null;

        if (strJson == null)
            throw new JSONException("No rate source");
        else if (strJson.isEmpty())
            throw new JSONException("No rate source");
        else {
            // Reverses JsonParser.convertToEncryptedString before parsing. A JSONObject
            // constructor failure surfaces as the JSONException that this method declares.
            String strText = JsonParser.convertToDecryptedString(strJson);
            saveInfo = new JSONObject(strText);
            return saveInfo;
        }
    }

    public String getmStrGoldRate() {
        return mStrGoldRate;
    }

    public String getmStrSilverRate() {
        return mStrSilverRate;
    }

    public String getmStrGoldUsd() {
        return mStrGoldUsd;
    }

    public String getmStrSilverUsd() {
        return mStrSilverUsd;
    }

    public String getmStrUsdInr() {
        return mStrUsdInr;
    }

    /**
     * The remaining getters delegate to mUrlJsonInfo, so a restored instance returns the values
     * saved with it.
     */
    public String[] getmURL() {
        return mUrlJsonInfo.getmURL();
    }

    public int getmRateGoldIndex() {
        return mUrlJsonInfo.getmRateGoldIndex();
    }

    public int getmRateSilverIndex() {
        return mUrlJsonInfo.getmRateSilverIndex();
    }

    /**
     * Only registrations made with the string-based constructor can return true.
     */
    public boolean ismIsCheckUsingString() {
        return mIsCheckUsingString;
    }

    /**
     * The version comes from mUrlJsonInfo, not from the registry key, so it still works on a
     * restored instance.
     */
    public BasicRateSource.eRateSourceVersion getVersion() {
        return mUrlJsonInfo.getVersionNo();
    }

    /**
     * Scans the fetched prices in order and stores the first position whose name contains
     * mStrSilverRate, ignoring case. With the label "SILVER", an entry named "SILVER MUMBAI 99.99
     * RTGS" also matches if it comes first. mStrSilverRate must be non-null here, which excludes
     * int-based and restored instances.
     */
    public boolean updateSilverIndex(ArrayList<MetalPrice> metalPriceList){
        for (int i = 0; i < metalPriceList.size(); i++) {
            // Both sides are lowercased, so the match ignores case while still allowing a partial
            // name.
            if (metalPriceList.get(i).sName.toLowerCase().contains(getmStrSilverRate().toLowerCase())) {
                mUrlJsonInfo.setmRateSilverIndex(i);
                return true;
            }
        }

        // When nothing matches, the stored silver index is left as it was.
        return false;
    }

    /**
     * Unlike the silver lookup, this needs the whole name to be equal, ignoring case. A null
     * mStrGoldRate makes equalsIgnoreCase false for every entry, so the method returns false.
     */
    public boolean updateGoldIndex(ArrayList<MetalPrice> metalPriceList){
        for (int i = 0; i < metalPriceList.size(); i++) {
            // The first equal name wins; a later duplicate never replaces the index.
            if (metalPriceList.get(i).sName.equalsIgnoreCase(getmStrGoldRate())) {
                mUrlJsonInfo.setmRateGoldIndex(i);
                return true;
            }
        }

        return false;
    }

    public int getmRateGoldUsd() {
        return mUrlJsonInfo.getmRateGoldUsd();
    }

    public int getmRateSilverUsd() {
        return mUrlJsonInfo.getmRateSilverUsd();
    }

    public int getmRateUsdInr() {
        return mUrlJsonInfo.getmRateUsdInr();
    }

    /**
     * True when the largest stored position fits a list of iSize entries. For example, with a
     * maximum of 19, a size of 20 gives true and a size of 19 gives false.
     */
    public boolean isInRange(int iSize) {
        return (getmMaxIndex() < iSize);
    }

    /**
     * Exact negation of isInRange for the same iSize.
     */
    public boolean isNotInRange(int iSize) {
        return (getmMaxIndex() >= iSize);
    }

    /**
     * The maximum is computed by JsonRateSource across the positions it holds.
     */
    private int getmMaxIndex() {
        return mUrlJsonInfo.getmMaxIndex();
    }

    public String getmDisplayedName() {
        return mBasicInfo.getmDisplayedName();
    }

    /**
     * The Context overload leaves the lookup to BasicRateSource, which may return a different
     * string from the no-argument form.
     */
    public String getmDisplayedName(Context ctx) {
        return mBasicInfo.getmDisplayedName(ctx);
    }

    public String getDisplayName() {
        return mBasicInfo.getDisplayName();
    }

    public String getCityName(Context ctx) {
        return mBasicInfo.getCityName(ctx);
    }

    public eRateSourceName getmSource() {
        return mBasicInfo.getmSource();
    }

    /**
     * Returns the live group of default-version sources that share this source index. HashMap.get
     * returns null when no default-version source has that index.
     */
    public List<RateSource> getAllRateSource() {
        return _rateSourceIndexWise.get(mBasicInfo.getMiSourceIndex());
    }

    public int getMiSourceIndex(){
        return mBasicInfo.getMiSourceIndex();
    }

    /**
     * Also clears BasicRateSource, so initialize must call initBasicSource again before
     * registering any source.
     */
    private static void clearAll() {
        _rateSourceDictionary.clear();
        _rateSourceConvertedDictionary.clear();
        mRateSourceList.clear();
        _rateSourceIndexWise.clear();

        BasicRateSource.clearAll();
    }

    /**
     * Resolves the selected enum at the default version. This returns null if that pair was never
     * registered.
     */
    public static RateSource SelectedRatesource() {
        return _rateSourceDictionary.get(getSelectedRateSourceKey());
    }

    /**
     * Changes only the in-memory selection; SaveSettings is the path that also persists it.
     */
    private static void setSelectedRateSource(eRateSourceName eRateSource) {
        mSelectedRateSource = eRateSource;
    }

    /**
     * Finds the list position of a registered source. The pair must be registered, or the
     * dereference throws NullPointerException. indexOf returns -1 when the display name is not in
     * the list.
     */
    private static int getRateSourceIndex(eRateSourceName eSource, BasicRateSource.eRateSourceVersion eVersion) {
        return mRateSourceList.indexOf(_rateSourceDictionary.get(getUniqueString(eSource, eVersion)).mBasicInfo.getmDisplayedName());
    }

    /**
     * Maps a list position back to an enum through the display-name map. The position must be
     * within the list bounds, or List.get throws IndexOutOfBoundsException.
     */
    private static eRateSourceName setSelectedRateSource(int iIndex) {
        String strName = mRateSourceList.get(iIndex);
        eRateSourceName eName = getEnumFromDisplayName(strName);
        setSelectedRateSource(eName);
        return eName;
    }

    /**
     * Moves the selection to the next list entry, wrapping at the end, and returns the new
     * position. Example: at position 4 in a list of 5, the index becomes 5, then 5 % 5 = 0.
     */
    public static int setNextRateSource() {
        // If the selected name is not in the list, indexOf gives -1 and the increment below moves
        // the selection to position 0.
        int iIndex = getRateSourceIndex(mSelectedRateSource, PrefUtil.mDefaultRateSourceVersion);
        int iSize = mRateSourceList.size();

        // The list must not be empty: with a size of 0, the modulo below throws
        // ArithmeticException.
        iIndex++;
        if(iIndex >= iSize)
            iIndex = iIndex % iSize;

        // Updates mSelectedRateSource from the new position. The enum returned by this overload is
        // not needed here.
        setSelectedRateSource(iIndex);

        return iIndex;
    }

    /**
     * Always pairs the selection with the default version, so selection works only among
     * default-version sources.
     */
    private static String getSelectedRateSourceKey() {
        return getUniqueString(mSelectedRateSource, PrefUtil.mDefaultRateSourceVersion);
    }

    /**
     * Converts a display name to its unique key, then to the instance, then to the enum. The name
     * must have been registered for the default version, or the lookup dereferences null.
     */
    private static eRateSourceName getEnumFromDisplayName(String strRateSource) {
        return _rateSourceDictionary.get(_rateSourceConvertedDictionary.get(strRateSource)).mBasicInfo.getmSource();
    }

    /**
     * Returns null when this source has no registration at the given version.
     */
    public static RateSource getRateSource(eRateSourceName eSource, BasicRateSource.eRateSourceVersion eVersion) {
        return _rateSourceDictionary.get(getUniqueString(eSource, eVersion));
    }

    /**
     * Shortcut for the default version, which is the same key used by the selection.
     */
    public static RateSource getRateSource(eRateSourceName eSource) {
        return _rateSourceDictionary.get(getUniqueString(eSource, PrefUtil.mDefaultRateSourceVersion));
    }

    /**
     * Call this before any lookup or selection, because the static maps start empty. Calling it
     * again rebuilds everything from scratch instead of adding to the old data.
     */
    public static void initialize(Context ctx) {
        // Clearing first stops a repeated initialize from adding duplicate list entries and group
        // members.
        clearAll();

        // Must run before the init methods, because every constructor looks up BasicRateSource
        // data.
        BasicRateSource.initBasicSource(ctx);

        // The version order decides the order of list entries only for the version that equals
        // PrefUtil.mDefaultRateSourceVersion; other versions register by key only.
        initializeV10();
        initializeV11();
        initializeV12();
        initializeV13();
        // V14 and V15 pass their version in as a parameter, while the older init methods name
        // theirs inline.
        initializeV14(BasicRateSource.eRateSourceVersion.eRateSourceV14);
        initializeV15(BasicRateSource.eRateSourceVersion.eRateSourceV15);
    }

    /**
     * Each versioned group below runs its provider init methods, and the call order sets the list
     * order within that version.
     */
    private static void initializeV10() {
        initArvV10(true);
        initjkV10(true);
    }

    private static void initializeV11() {
        initArvV11(true);
        initjkV11(true);
        initSpnV11(true);
    }

    private static void initializeV12() {
        initjkV12(true);
        initSpnV12(true);
        initArvV12(true);
    }

    private static void initializeV13() {
        initjkV13(true);
        initSpnV13(true);
        initArvV13(true);
    }

    /**
     * Same pattern for V14 and V15, with the version passed down to each provider method.
     */
    private static void initializeV14(BasicRateSource.eRateSourceVersion eVersion) {
        initjkV14(true, eVersion);
        initSpnV14(true, eVersion);
        initArvV14(true, eVersion);
    }

    private static void initializeV15(BasicRateSource.eRateSourceVersion eVersion) {
        initjkV15(true, eVersion);
        initSpnV15(true, eVersion);
        initArvV15(true, eVersion);
    }

    /**
     * Int-based registrations at positions 0, 1 and 2. The gold/silver indexes are 3/8 for JKAhmd
     * and 5/8 for JKRjktDefault, and both instances are given the same URL array.
     */
    private static void initjkV15(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://jksons.co.in:3000/pro"
        };

        new RateSource(eRateSourceName.JKAhmd, eVersion, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, eVersion, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
    }

    /**
     * String-based registrations with isCheckUsingString false. Gold labels select the listing per
     * city, and every entry uses the silver label "SILVER PETI RTGS".
     */
    private static void initArvV15(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://bcast.aaravbullion.com:7767/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/aarav"
        };

        // Gold/silver indexes are 5/8, 6/8 and 7/8 for the three sources. The AaravSpot gold label
        // differs from V14 by one extra word.
        new RateSource(eRateSourceName.AaravAhmd, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (AMD) RTGS", "SILVER PETI RTGS", 5, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (RAJKOT) RTGS", "SILVER PETI RTGS", 6, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 (AMD) IMP RETAIL", "SILVER PETI RTGS", 7, 8, false, strURL, isDefault);
    }

    /**
     * Registers only four Spn sources for V15. If V15 is the default version, only these four Spn
     * names reach the display list. Three URLs are passed.
     */
    private static void initSpnV15(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://spngoldlivebroadcast.noip.us:8888/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/other"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/city"
        };

        // The silver label is just "SILVER", so updateSilverIndex takes the first entry whose name
        // contains that word.
        new RateSource(eRateSourceName.SpnMumbai, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "GOLD MUMBAI 99.50 WITH GST RTGS", "SILVER", 5, 8, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnDelhi, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "DELHI RTGS 995", "SILVER", 9, 8, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnIndor, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "INDOR RTGS 995", "SILVER", 10, 8, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnJaipur, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "JAIPUR RTGS 995", "SILVER", 11, 8, true, strURL, isDefault);
    }

    /**
     * Same labels and indexes as V13 and V12 for this provider, under the version passed in.
     */
    private static void initArvV14(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://websitebroadcast.aaravbullion.com:7777/VOTSBroadcastStreaming/Services/xml/GetLiveRate"
        };

        new RateSource(eRateSourceName.AaravAhmd, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (AMD) RTGS", "SILVER PETI RTGS", 5, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (RAJKOT) RTGS", "SILVER PETI RTGS", 6, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, eVersion, true, "Gold", "Silver", "USD"
                , "GOLD 999 (AMD) RETAIL", "SILVER PETI RTGS", 7, 8, false, strURL, isDefault);
    }

    /**
     * Registers under eRateSourceV14 whatever eVersion holds; initializeV14 passes that same
     * value.
     */
    private static void initjkV14(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://jksons.co.in:3000/pro"
        };

        // Same 3/8 and 5/8 gold/silver indexes as the other JK versions.
        new RateSource(eRateSourceName.JKAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV14, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, BasicRateSource.eRateSourceVersion.eRateSourceV14, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
    }

    /**
     * Ten Spn sources, all with isCheckUsingString true and a silver index of 4. Each gold label
     * names a city listing, and each source has its own gold index.
     */
    private static void initSpnV14(boolean isDefault, BasicRateSource.eRateSourceVersion eVersion) {
        String[] strURL = new String[]{
                "http://spngoldlivebroadcast.noip.us:8888/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/other"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/city"
        };

        // Every source in this group shares the silver label "SILVER MUMBAI 99.99 RTGS"; only the
        // gold label and gold index change.
        new RateSource(eRateSourceName.SpnAhmd, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "AHAMBADAB RTGS 999", "SILVER MUMBAI 99.99 RTGS", 14, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnSurat, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "SURAT RTGS 999", "SILVER MUMBAI 99.99 RTGS", 11, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnMumbai, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "GOLD MUMBAI 99.50 WITH GST RTGS", "SILVER MUMBAI 99.99 RTGS", 8, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnDelhi, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "DELHI RTGS 995", "SILVER MUMBAI 99.99 RTGS", 17, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnIndor, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "INDOR RTGS 995", "SILVER MUMBAI 99.99 RTGS", 18, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnJaipur, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "JAIPUR RTGS 995", "SILVER MUMBAI 99.99 RTGS", 19, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnHyd, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "HYDERABAD RTGS 999", "SILVER MUMBAI 99.99 RTGS", 13, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnVijaywada, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "VIJAYAWADA RTGS 999", "SILVER MUMBAI 99.99 RTGS", 12, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnBangluru, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "BANGLURU RTGS 999", "SILVER MUMBAI 99.99 RTGS", 15, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnCoimbtor, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "COIMBATORE RTGS 999", "SILVER MUMBAI 99.99 RTGS", 16, 4, true, strURL, isDefault);
    }

    /**
     * Same three registrations as V12, now at eRateSourceV13.
     */
    private static void initArvV13(boolean isDefault) {
        String[] strURL = new String[]{
                "http://websitebroadcast.aaravbullion.com:7777/VOTSBroadcastStreaming/Services/xml/GetLiveRate"
        };

        new RateSource(eRateSourceName.AaravAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV13, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (AMD) RTGS", "SILVER PETI RTGS", 5, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, BasicRateSource.eRateSourceVersion.eRateSourceV13, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (RAJKOT) RTGS", "SILVER PETI RTGS", 6, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, BasicRateSource.eRateSourceVersion.eRateSourceV13, true, "Gold", "Silver", "USD"
                , "GOLD 999 (AMD) RETAIL", "SILVER PETI RTGS", 7, 8, false, strURL, isDefault);
    }

    /**
     * Int-based JK registrations at V13, using a different URL from V14 and V15.
     */
    private static void initjkV13(boolean isDefault) {
        String[] strURL = new String[]{
                "http://m.jksons.co.in/createjson.php"
        };

        new RateSource(eRateSourceName.JKAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV13, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, BasicRateSource.eRateSourceVersion.eRateSourceV13, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
    }

    /**
     * Same ten Spn sources and indexes as V14, but with two URLs and a different silver label.
     */
    private static void initSpnV13(boolean isDefault) {
        BasicRateSource.eRateSourceVersion eVersion = BasicRateSource.eRateSourceVersion.eRateSourceV13;
        String[] strURL = new String[]{
                "http://spngoldlivebroadcast.noip.us:8888/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/other"
        };

        new RateSource(eRateSourceName.SpnAhmd, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "AHAMBADAB RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 14, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnSurat, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "SURAT RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 11, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnMumbai, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "GOLD MUMBAI 99.50 WITH GST RTGS", "SILVER MUMBAI 99.9 RTGS 30KG", 8, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnDelhi, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "DELHI RTGS 995", "SILVER MUMBAI 99.9 RTGS 30KG", 17, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnIndor, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "INDOR RTGS 995", "SILVER MUMBAI 99.9 RTGS 30KG", 18, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnJaipur, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "JAIPUR RTGS 995", "SILVER MUMBAI 99.9 RTGS 30KG", 19, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnHyd, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "HYDERABAD RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 13, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnVijaywada, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "VIJAYAWADA RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 12, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnBangluru, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "BANGLURU RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 15, 4, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnCoimbtor, eVersion, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "COIMBATORE RTGS 999", "SILVER MUMBAI 99.9 RTGS 30KG", 16, 4, true, strURL, isDefault);
    }

    /**
     * The V12 Spn group uses a silver index of 7 instead of 4, and a different shared silver
     * label.
     */
    private static void initSpnV12(boolean isDefault) {
        String[] strURL = new String[]{
                "http://spngoldlivebroadcast.noip.us:8888/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/other"
        };

        // The gold indexes match the V13 group, from 14 for SpnAhmd through 19 for SpnJaipur.
        new RateSource(eRateSourceName.SpnAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "AHAMBADAB RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 14, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnSurat, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "SURAT RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 11, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnMumbai, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "GOLD MUMBAI 99.50 WITH GST RTGS", "SILVER MUMBAI 99.9 HAZIR", 8, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnDelhi, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "DELHI RTGS 995", "SILVER MUMBAI 99.9 HAZIR", 17, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnIndor, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "INDOR RTGS 995", "SILVER MUMBAI 99.9 HAZIR", 18, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnJaipur, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "JAIPUR RTGS 995", "SILVER MUMBAI 99.9 HAZIR", 19, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnHyd, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "HYDERABAD RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 13, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnVijaywada, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "VIJAYAWADA RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 12, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnBangluru, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "BANGLURU RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 15, 7, true, strURL, isDefault);
        new RateSource(eRateSourceName.SpnCoimbtor, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "SPOT GOLD", "SPOT SILVER", "MUSDINR"
                , "COIMBATORE RTGS 999", "SILVER MUMBAI 99.9 HAZIR", 16, 7, true, strURL, isDefault);
    }

    /**
     * String-based registrations for this provider at V12, with the same labels and indexes as
     * V13.
     */
    private static void initArvV12(boolean isDefault) {
        String[] strURL = new String[]{
                "http://websitebroadcast.aaravbullion.com:7777/VOTSBroadcastStreaming/Services/xml/GetLiveRate"
        };

        new RateSource(eRateSourceName.AaravAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (AMD) RTGS", "SILVER PETI RTGS", 5, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "Gold", "Silver", "USD"
                , "GOLD 999 IMP (RAJKOT) RTGS", "SILVER PETI RTGS", 6, 8, false, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, "Gold", "Silver", "USD"
                , "GOLD 999 (AMD) RETAIL", "SILVER PETI RTGS", 7, 8, false, strURL, isDefault);
    }

    /**
     * Int-based JK registrations at V12 with the 3/8 and 5/8 gold/silver indexes.
     */
    private static void initjkV12(boolean isDefault) {
        String[] strURL = new String[]{
                "http://m.jksons.co.in/createjson.php"
        };

        new RateSource(eRateSourceName.JKAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, BasicRateSource.eRateSourceVersion.eRateSourceV12, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
    }

    /**
     * Int-based Spn registrations at V11. Unlike the other int-based groups, they pass 9, 10 and 8
     * as the gold-USD, silver-USD and USD-INR positions.
     */
    private static void initSpnV11(boolean isDefault) {
        String[] strURL = new String[]{
                "http://spngoldlivebroadcast.noip.us:8888/VOTSBroadcast/Services/xml/GetLiveRateMultipleMatchingTable/*"
                , "http://bullion.myspngold.com:7677/VOTSBroadcastStreaming/Services/xml/GetLiveRateByTemplateID/other"
        };

        // Every V11 Spn source shares those three positions and a silver index of 4; only the gold
        // index varies, with SpnMumbai at 5.
        new RateSource(eRateSourceName.SpnAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 14, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnSurat, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 11, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnMumbai, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 5, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnDelhi, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 17, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnIndor, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 18, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnJaipur, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 19, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnHyd, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 13, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnVijaywada, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 12, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnBangluru, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 15, 4, strURL, isDefault);
        new RateSource(eRateSourceName.SpnCoimbtor, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, 9, 10, 8, 16, 4, strURL, isDefault);
    }

    /**
     * Int-based registrations for this provider at V11, all with a silver index of 9.
     */
    private static void initArvV11(boolean isDefault) {
        String[] strURL = new String[]{
                "http://websitebroadcast.aaravbullion.com:7777/VOTSBroadcastStreaming/Services/xml/GetLiveRate"
        };

        // The gold indexes 5, 6 and 8 differ from the later string-based versions, which use 5, 6
        // and 7.
        new RateSource(eRateSourceName.AaravAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 9, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 6, 9, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 8, 9, strURL, isDefault);
    }

    /**
     * V11 registers four JK sources, adding JKSurat at gold index 4 and JKSpot at 6; V12 and later
     * register only two.
     */
    private static void initjkV11(boolean isDefault) {
        String[] strURL = new String[]{
                "http://m.jksons.co.in/createjson.php"
        };

        new RateSource(eRateSourceName.JKAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKSurat, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 4, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKSpot, BasicRateSource.eRateSourceVersion.eRateSourceV11, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 6, 8, strURL, isDefault);
    }

    /**
     * V10 matches V11 for this provider except for the silver index, which is 7 here.
     */
    private static void initArvV10(boolean isDefault) {
        String[] strURL = new String[]{
                "http://websitebroadcast.aaravbullion.com:7777/VOTSBroadcastStreaming/Services/xml/GetLiveRate"
        };

        new RateSource(eRateSourceName.AaravAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 7, strURL, isDefault);
        new RateSource(eRateSourceName.AaravRjkt, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 6, 7, strURL, isDefault);
        new RateSource(eRateSourceName.AaravSpot, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 8, 7, strURL, isDefault);
    }

    /**
     * The same four JK registrations as V11, at V10.
     */
    private static void initjkV10(boolean isDefault) {
        String[] strURL = new String[]{
                "http://m.jksons.co.in/createjson.php"
        };

        new RateSource(eRateSourceName.JKAhmd, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 3, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKRjktDefault, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 5, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKSurat, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 4, 8, strURL, isDefault);
        new RateSource(eRateSourceName.JKSpot, BasicRateSource.eRateSourceVersion.eRateSourceV10, true, RATE_GOLD_USD, RATE_SILVER_USD, RATE_USDINR, 6, 8, strURL, isDefault);
    }

    /**
     * Restores the selection from preferences and returns its position in the display list.
     * initialize must have run first, or the lookup in getRateSourceIndex fails.
     */
    public static int LoadSettings(Context ctx) {
        eRateSourceName eName = PrefUtil.getRateSource(ctx);
        setSelectedRateSource(eName);
        // Returns -1 if the stored source has no default-version entry in the list.
        return getRateSourceIndex(eName, PrefUtil.mDefaultRateSourceVersion);
    }

    /**
     * Takes a list position, selects the source at that position, and then persists its enum so
     * that LoadSettings can restore it later.
     */
    public static void SaveSettings(Context ctx, int iIndex) {
        eRateSourceName eName = setSelectedRateSource(iIndex);
        PrefUtil.setRateSource(ctx, eName);
    }
}
