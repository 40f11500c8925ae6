package cms.tv.streaming.ads;

import java.util.ArrayList;

/**
 * Holds the promoted apps fetched by AdActivityLast, cached for the life of the process so the
 * exit screen fetches them only once.
 */
public class MyLocalAdsService {

    /**
     * One promoted app: its name, its package (for the store link) and its icon URL.
     */
    public static class AdData {

        private static ArrayList<AdData> arrAdDataExit = new ArrayList<>();

        private String app_name;
        private String package_name;
        private String app_icon;

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arrAdDataExit) {
            AdData.arrAdDataExit = arrAdDataExit;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }
    }
}
