package ecommerce388.android.app.payment.web;

import androidx.fragment.app.Fragment;

public class WebViewFragmentFactory extends Fragment {


    /**
     * Creates a new web view fragment; the tag name is not used.
     *
     * @param tagName the tag name
     * @return the fragment
     */
    public Fragment createFragment(String tagName) {
        return new WebViewFragment();
    }

}
