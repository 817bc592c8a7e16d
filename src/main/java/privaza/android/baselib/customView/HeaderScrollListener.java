package privaza.android.baselib.customView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Moves headerView with the RecyclerView's vertical scroll, keeping its translationY between
 * -height and 0. When scrolling stops, it animates the header to fully shown or fully hidden.
 */
public class HeaderScrollListener extends RecyclerView.OnScrollListener {
    private ScrollState scrollState;
    private View headerView;

    public HeaderScrollListener(View headerView) {
        this.headerView = headerView;
        this.scrollState = new ScrollState();
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the idle state settles the header. It relies on the last dy and offset that
        // onScrolled recorded, so a dy of 0 leaves the header where it is.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            //when scrolling up header disappearance depend on scrolled offset
            if (this.scrollState.scrollDy > 0) {

                // Compared with the list's offset, not the header's translation, so a slow scroll
                // that stops past the header always hides it.
                if (this.scrollState.scrollOffset > this.headerView.getHeight()) {

                 /* hide header view if total scroll offset surpasses height of header
                   for the case user has scrolled and released the RecyclerView in between and
                   header wasn't completely hidden, hide it */
                    hideHeader();
                } else {
                    // otherwise bring the header back into view
                    slideHeaderTo(this.scrollState.scrollOffset);
                }
            } else if (scrollState.scrollDy < 0) {

                // hide only if the header is mostly translated out and the list is scrolled past it
                if (headerView.getTranslationY() < (headerView.getHeight() * -0.60)
                        && scrollState.scrollOffset > headerView.getHeight()) {

                    /* hide header view if total scroll offset surpasses height of header
                   for the case user has scrolled and released the RecyclerView in between and
                   header wasn't completely hidden, hide it */
                    hideHeader();
                } else {
                    // otherwise bring the header back into view
                    slideHeaderTo(this.scrollState.scrollOffset);
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Stored on every callback so onScrollStateChanged can decide after the gesture ends
        // without access to the RecyclerView.
        this.scrollState.scrollOffset = recyclerView.computeVerticalScrollOffset();
        this.scrollState.scrollDy = dy;

        // This is how far the header would be hidden after applying this step. For example, with
        // height 100, translationY -30 and dy 20 it gives 50, and the header moves to -50. With dy
        // -20 it gives 10, and the header moves to -10.
        int virtualHeaderTranslation = (int) (dy - this.headerView.getTranslationY());

        // Stops a running snap animation so it does not fight the translation set by hand below.
        headerView.animate().cancel();
        if (this.scrollState.scrollDy > 0) {
            //when scrolling up
            if (virtualHeaderTranslation < headerView.getHeight()) {
                //change elevation if completely collapsing
                if (this.scrollState.scrollOffset > headerView.getHeight()) {
                    // Any nonzero value ends up as 14 inside applyElevation.
                    applyElevation(14f);
                }
                //keep translating header to move with recycler view
                this.scrollState.translationY = -virtualHeaderTranslation;
                headerView.setTranslationY(this.scrollState.translationY);
            } else {
                //remove elevation
                applyElevation(0.0f);
                // as the header is completely hidden now
                //ensuring the header translation is equal to negative height
                this.scrollState.translationY = -headerView.getHeight();
                // Once the step would hide the header by its height or more, the translation is
                // clamped to exactly -height.
                headerView.setTranslationY(this.scrollState.translationY);
            }
        } else if (this.scrollState.scrollDy < 0) {
            //when scrolling down

            if (virtualHeaderTranslation < 0) {
                //remove elevation when scrolled back to the top
                if (this.scrollState.scrollOffset <= 0) {
                    applyElevation(0.0f);
                }

                //keep fixing header to top
                this.scrollState.translationY = 0;
                // Once the step would move the header below its resting place, the translation is
                // clamped to 0.
                headerView.setTranslationY(this.scrollState.translationY);
            } else {
                //apply elevation if scroll down and offset is greater than header height
                if (this.scrollState.scrollOffset > headerView.getHeight()) {
                    applyElevation(14f);
                }
                //keep translating header to move with recycler view
                this.scrollState.translationY = -virtualHeaderTranslation;
                headerView.setTranslationY(this.scrollState.translationY);
            }
        }
    }

    /**
     * Any nonzero argument sets elevation 14, and 0 clears it. Below Lollipop this does nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyElevation(float i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            headerView.setElevation((i == 0 ? 0 : 14f));
    }

    /**
     * Always animates to translationY 0. The offset is only passed on so the end listener can
     * choose the elevation.
     */
    private void slideHeaderTo(int offset) {
        // animate the header back to its fully visible position
        headerView.animate()
                .translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new HeaderSlideAnimationListener(this, offset));
    }

    /**
     * Animates to -height so the header ends exactly off screen, matching the clamp used in
     * onScrolled.
     */
    private void hideHeader() {
        //hide header
        headerView.animate()
                .translationY(-headerView.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180)
                .setListener(new HeaderHideAnimationListener(this));
    }


    /**
     * The fields are written and read in a fixed order (offset, dy, translationY,
     * lastTranslation). writeToParcel and the Parcel constructor must change together.
     */
    public static final class ScrollState implements Parcelable {
        public static Creator<ScrollState> CREATOR = new ScrollStateCreator();
        private float translationY;
        private float lastTranslation;
        private int scrollDy;
        private int scrollOffset;

        ScrollState() {
        }

        /**
         * Must read in the same order and with the same types as writeToParcel.
         */
        ScrollState(Parcel in) {
            this.scrollOffset = in.readInt();
            this.scrollDy = in.readInt();
            this.translationY = in.readFloat();
            this.lastTranslation = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.scrollOffset);
            dest.writeInt(this.scrollDy);
            dest.writeFloat(this.translationY);
            dest.writeFloat(this.lastTranslation);
        }
    }

    static final class HeaderSlideAnimationListener extends AnimatorListenerAdapter {
        private final HeaderScrollListener listener;
        private final int offset;

        HeaderSlideAnimationListener(HeaderScrollListener listener, int offset) {
            this.listener = listener;
            this.offset = offset;
        }

        /**
         * The offset was captured when the slide started, so elevation reflects the scroll
         * position at release, not at the end of the animation.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            listener.scrollState.translationY = 0;
            listener.scrollState.lastTranslation = 0;
            listener.applyElevation(offset > listener.headerView.getHeight() ? 14f : 0.0f);
        }
    }

    static final class HeaderHideAnimationListener extends AnimatorListenerAdapter {
        private final HeaderScrollListener listener;

        HeaderHideAnimationListener(HeaderScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Records the fully hidden state so later state matches the -height the animation
            // ended at.
            listener.scrollState.translationY = -listener.headerView.getHeight();
            listener.scrollState.lastTranslation = listener.scrollState.translationY;
            listener.applyElevation(0.0f);
        }
    }
}
