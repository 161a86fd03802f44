/*
 * Builds the pieces each screen needs for a request. saveToken stores a token in preferences, and
 * getHeadMap reads it back into a fresh header map together with the app version name and a fixed
 * channel. UrlParams turns a parameter map into a query string on a path. The screens pass both
 * results straight to MiSendRequestOkHttp.
 */
package com.mi.memoryapp.http;

import com.mi.memoryapp.utils.FinalData;
import com.mi.milibrary.AppConfig;
import com.mi.milibrary.utils.AppUtils;
import com.mi.milibrary.utils.PreferenceUtils;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class HttpUtil {
    public static void saveToken(String token) {
        PreferenceUtils.setString(FinalData.TOKEN, token);
    }

    public static WeakHashMap<String, String> getHeadMap() {
        WeakHashMap<String, String> headMap = new WeakHashMap<>();
        // An empty string is sent when saveToken has not stored a token yet.
        headMap.put("token", PreferenceUtils.getString(FinalData.TOKEN, ""));
        headMap.put("version", AppUtils.getVersionName(AppConfig.getApplicationContext()));
        headMap.put("channel", "android");
        return headMap;
    }

    /**
     * Example: "api/UserS/UserSContactSAddressTimeSet" with {time=08:30} gives
     * "api/UserS/UserSContactSAddressTimeSet?time=08%3A30". String values are URL-encoded, other
     * values are appended in their string form, and entry order follows the map's iteration.
     */
    public static String UrlParams(String url, WeakHashMap<String, Object> paramsMap) {
        //拼接参数
        StringBuilder urlBuffer = new StringBuilder(url);
        String last = urlBuffer.substring(urlBuffer.length() - 1, urlBuffer.length());
        if (!"?".equals(last)) {
            urlBuffer.append("?");
        }
        // A null or empty map returns the caller's url unchanged, without the "?" added just
        // above.
        if (paramsMap == null || paramsMap.size() == 0) {
            return url;
        }
        Set<Map.Entry<String, Object>> entries = paramsMap.entrySet();
        for (Map.Entry<String, Object> data : entries) {
            urlBuffer.append(data.getKey());
            urlBuffer.append("=");
            if (data.getValue() instanceof String) {
                urlBuffer.append(URLEncoder.encode((String) data.getValue()));
            } else {
                urlBuffer.append(data.getValue());
            }
            urlBuffer.append("&");
        }
        // Drops the "&" left after the last entry.
        url = urlBuffer.substring(0, urlBuffer.length() - 1);
        return url;
    }
}
