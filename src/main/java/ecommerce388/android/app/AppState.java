package ecommerce388.android.app;

class AppState {

    static String currentFeatureName = "";

    static void setCurrentFeatureName(String featureName) {
        currentFeatureName = featureName;
    }
}
