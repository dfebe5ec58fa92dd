package com.entrydata;

import com.helper.nativeads.NativeAdInitializer;

/**
 * Fixed entry data of the app: the custom app the CaUseSound panel hands sounds to, the native-ad
 * slots of the list, the About screen credits and the publisher term for "more apps".
 */
public class EntryData {

    public static String CA_package = "com.example.customapp";
    public static String CA_name = "Custom App";

    // false: the use-sound screen shows the single-sound buttons; true: the CaUseSound panel
    public static boolean custom_app = false;

    // Positions are final list positions, in ascending order (see CustomRingtoneListAdapter).
    public static NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS = {
            new NativeAdInitializer(2, "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_1"),
            new NativeAdInitializer(5, "YOUR_ADMOB_NATIVE_ADVANCED_AD_UNIT_ID_2")
    };

    public static String htmlTextZaCredits = "<b>Credits</b><br/>Sounds and images made for this app.<br/>"
            + "Contact: <a href=\"mailto:developer@example.com\">developer@example.com</a>";

    // Publisher name searched for by "more apps"
    public static String terminZaPretragu = "Example Developer";
}
