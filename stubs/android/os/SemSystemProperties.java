/*
 * Stand-in for the vendor framework's android.os.SemSystemProperties, which stock Android lacks.
 * It reads the host's system properties through android.os.SystemProperties; the country and
 * sales codes are the vendor's ro.csc.* properties, empty where the host sets none.
 */
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int getInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }

    public static String getCountryCode() {
        return SystemProperties.get("ro.csc.country_code");
    }

    public static String getCountryIso() {
        return SystemProperties.get("ro.csc.countryiso_code");
    }

    public static String getSalesCode() {
        return SystemProperties.get("ro.csc.sales_code");
    }
}
