package ecommerce388.android.app.checkout2;

import app.core.AppConfig;

/**
 * After a login the images are loaded again (their like state depends on the customer).
 */
class LoginReloadRunnable implements Runnable {
    final CustomerImagesFragment fragment;

    LoginReloadRunnable(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppConfig.customerImagesPage = 1;
        fragment.loadCustomerImages();
    }
}
