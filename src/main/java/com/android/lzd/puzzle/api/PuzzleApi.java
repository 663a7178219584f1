package com.android.lzd.puzzle.api;

import com.android.core.utils.MD5Utils;
import com.android.core.utils.PackageUtils;
import com.android.lzd.puzzle.WApplication;
import com.koushikdutta.async.c.g;
import com.koushikdutta.ion.builder.c;
import com.koushikdutta.ion.p;

/**
 * Builds request URLs under BASE_URL, signs the parameters with an MD5 digest and passes the
 * asynchronous result to the given listener.
 */
public class PuzzleApi {
    /**
     * Ends with "/", so every suffix passed to buildUrl starts without a slash.
     */
    private static final String BASE_URL = "http://api.example/api/";
    private static final String VERSION_PARAM = "version";
    private static final String MERCHANT_ID_PARAM = "merchant_id";
    private static final String MD5_PARAM = "md5string";

    /**
     * 构造完整的URL
     *
     * @param suffix 需要追加的字符
     * @return 返回完整的URL
     */
    private static String buildUrl(String suffix) {
        return BASE_URL + suffix;
    }

    public static void submitFeedback(String message, String contactInfo, g<String> listener) {
        String model = android.os.Build.MODEL; // 手机型号
        // Java's \s covers only ASCII whitespace, so the ideographic space U+3000 needs its own
        // replacement.
        model = model.replaceAll("\\s", "_").replaceAll("\u3000", "_");//replace blank with "_".
        RequestParams params = new RequestParams();
        params.add("appversion", PackageUtils.getVersionName(WApplication.getContext(),
                WApplication.getContext().getPackageName()));
        params.add("contact", contactInfo);
        params.add("device", model);
        params.add("deviceversion", android.os.Build.VERSION.SDK_INT);
        params.add("message", message);
        params.add("platform", "2");
        // The digest covers these six fields in this order. The chain below passes the same names
        // and values again, so a change to one list without the other makes them disagree.
        String md5 = MD5Utils.md5(params.convert2url());

        c.a.f response = (c.a.f) ((c.a.f) ((c.a.f) ((c.a.a_2) p
                .a(WApplication.getContext())
                .h(buildUrl("app/leavemess?md5string=") + md5))
                .m("appversion", PackageUtils.getVersionName(WApplication.getContext(),
                                WApplication.getContext().getPackageName()))
                .m("contact", contactInfo)
                .m("device", model)
                .m("deviceversion", String.valueOf(android.os.Build.VERSION.SDK_INT)))
                .m("message", message))
                .m("platform", "2");
        response.g().a(listener);
    }

    public static void checkVersion(g<String> listener){
        RequestParams params = new RequestParams();
        params.add(MERCHANT_ID_PARAM, "2");
        params.add(VERSION_PARAM, PackageUtils.getVersionName(WApplication.getContext(),
                WApplication.getContext().getPackageName()));
        // The digest is taken before md5string is added, so it covers only merchant_id and
        // version. The second convert2url below then carries md5string as well.
        params.add(MD5_PARAM, MD5Utils.md5(params.convert2url()));
        c.a.a_2 response = ((c.a.a_2) p
                .a(WApplication.getContext()).h(
                        buildUrl("app/checkversion?" + params.convert2url())));
        response.g().a(listener);

    }

    public static void loadResourceList(g<String> listener){
        RequestParams params = new RequestParams();
        params.add("page", 1);
        // Integer division of milliseconds by 100 truncates to tenths of a second, e.g. 123,456 ms
        // gives 1,234.
        params.add("time", System.currentTimeMillis()/100);
        params.add("md5string", MD5Utils.md5(params.convert2url()));
        c.a.a_2 response = ((c.a.a_2) p
                .a(WApplication.getContext()).h(
                        buildUrl("resource/list?") + params.convert2url()));
        response.g().a(listener);
    }

}
