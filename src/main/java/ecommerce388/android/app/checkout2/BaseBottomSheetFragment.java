/*
 * Base for bottom-sheet dialogs. Once created, it gives subclasses the host activity, the
 * package-named private preferences with one shared editor, the helper and connectivity
 * singletons, and a fade animation. Every field except the two page constants is set in onCreate,
 * so subclasses may use them only after super.onCreate has run.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.network.ConnectivityChecker;
import app.core.AppHelper;

@SuppressLint("NewApi")
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Both paging values are fixed by the constructor and never change afterwards.
     */
    protected final int pageLimit;
    protected final int pageSize;
    public FragmentActivity activity;
    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    protected AppHelper cacheManager;
    protected ConnectivityChecker networkUtils;
    protected AlphaAnimation fadeAnimation;

    public BaseBottomSheetFragment() {
        this.pageSize = 10;
        pageLimit = 11;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getActivity is read here, so onCreate must run while the fragment is attached, or the
        // preferences lookup below fails.
        activity = getActivity();
        fadeAnimation = new AlphaAnimation(1.0f,0.5f);
        // The preferences file is named after the package, so any code that opens it the same way
        // shares these values.
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        cacheManager = AppHelper.getInstance(activity.getApplicationContext());
        networkUtils = ConnectivityChecker.getInstance(activity.getApplicationContext());
    }

}
