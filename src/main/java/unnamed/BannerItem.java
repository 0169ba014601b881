/*
 * Parses a banner JSON response into a list of banner entries, one per element of its images
 * array. Each entry copies that element's image URL, action, size and activity id into public
 * fields.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerItem {
    public String image;
    public String action;
    public int height;
    public int width;
    public String activityId;
    //{"images":[{"action":"","height":322,"image":"...","width":640,"activity_id":"456"}]}
    public static List<BannerItem> parseBanners(String result) {
        // Returns null, not an empty list, for empty input, a missing or empty images array, or
        // any JSON error.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray banners = obj.optJSONArray("images");
                String content=obj.optString("content");
                if(!TextUtils.isEmpty(content)){
                    LogUtils.logInfo("HdhzSDK_banner match rules==>",content);
                }
                if (banners != null && banners.length() > 0) {
                    List<BannerItem> list = new ArrayList<>();
                    for (int i = 0; i < banners.length(); i++) {
                        // A non-object element throws, which abandons the whole list and yields
                        // null; missing keys become empty strings or zero.
                        JSONObject obj2 = banners.getJSONObject(i);
                        BannerItem item = new BannerItem();
                        item.action = obj2.optString("action");
                        item.image = obj2.optString("image");
                        item.height = obj2.optInt("height");
                        item.width = obj2.optInt("width");
                        item.activityId = obj2.optString("activity_id");
                        list.add(item);
                    }
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
