package app.core;

import android.graphics.Typeface;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import privaza.android.baselib.model.ClientBasicInfo;
import privaza.android.baselib.model.CustomerImageModel;
import privaza.android.baselib.model.LayoutModel;

public class AppConfig {

    public static ClientBasicInfo clientBasicInfo = new ClientBasicInfo();

    public static Typeface typeface;

    public static Stack<Fragment> fragmentStack = new Stack<>();

    public static ArrayList<CustomerImageModel> customerImages = new ArrayList<>();
    public static int customerImagesPage = 1;
    public static int customerImagesCount = 0;
    public static int totalPages = 0;

    public static ArrayList<LayoutModel> menuFeatures = new ArrayList<>();

    public static Map<String, Object> eventProperties = new HashMap<>();

    public static String couponCode = "";
    public static String couponDiscount = "";
    public static String sessionToken = "";

    public static final String LIVE_STREAMING_LAST_MODIFIED = "live_streaming_last_modified";

    public static final List<Integer> CARD_NETWORKS = Arrays.asList(1, 2);

    public static class LimespotConfig {
        public static boolean enabled = false;
        public static String contextId = "";
        public static String baseUrl = "";
        public static String containerGuid = "";
        public static String integrationPartyGuid = "";
        public static boolean requested = false;
        public static boolean isApiCallRunning = false;
        public static boolean valid = true;
        public static boolean expired = false;
    }

    public static class KlaviyoConfig {
        public static boolean enabled = false;
        public static boolean useUuidAsId = false;
        public static String baseUrl = "";
        public static String token = "";
    }

    public static class DebugConfig {
        public static boolean multiLanguageEnabled = false;
    }

    public static class ReviewKeys {
        public static final String BASE_URL = "review_base_url";
    }
}
