/*
 * Holds mutable static settings for the ad code: the package name sent to the ad server, ad unit
 * ids for AdMob, Facebook and StartApp, and a privacy policy address.
 */
package cms.tv.streaming.ads;

public class Classic_Media_const {
		   /*....................URL/NAME CONSTANT ...................*/

    public static String APP_PACKAGE = "cms.tv.streaming";


    /*****AdMob Ads *****/
    public static String AD_MOB_BANNER_AD_PUB_ID = "";
    public static String AD_MOB_NATIVE_PUB_ID_1 = "";
    public static String AD_MOB_NATIVE_PUB_ID_2 = "";
    public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_1 = "";
    public static String AD_MOB_INTRESTITIAL_AD_PUB_ID_2 = "";
    public static String REWARD_VIDEO = "";

    /*****Facebook Ads *****/
    public static String FB_BANNER_AD_PUB_ID = "";
    public static String FB_NATIVE_PUB_ID_1 = "";
    public static String FB_NATIVE_PUB_ID_2 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID_1 = "";
    public static String FB_INTRESTITIAL_AD_PUB_ID_2 = "";

    public static String START_APP_ID="";


    /**
     * Gates both the AdMob interstitial and the Facebook native ads in AdActivityLast;
     * getAdDataExit rewrites it from the size of the server's ad list.
     */
    public static boolean isActive_adMob = true;

    public static String PRIVACY_POLICY="http://privacy.example/2018/03/privacy-policy.html";

}
