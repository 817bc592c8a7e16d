package ecommerce388.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce388.android.app.checkout2.HomeFragment;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTypeThreeTest {

    @Test
    public void theMenuShowsItsTabsAndOpensHome() throws Exception {
        StoredInit.start();
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        assertTrue(StoredInit.idleUntil(() -> pager.getAdapter() != null));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        assertEquals("Cart", pager.getAdapter().getPageTitle(2));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(menu.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isResumed()));
    }
}
