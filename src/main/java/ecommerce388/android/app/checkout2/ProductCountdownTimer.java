/*
 * Drives a countdown display with two digits per unit. Each tick splits the remaining milliseconds
 * into days, hours, minutes and seconds and writes each unit's digits into its own pair of
 * TextViews. When the countdown ends, the container and layout model go back to the HomeFragment's
 * loadTimeCollection so it can rebuild that section. As with any CountDownTimer, nothing happens
 * until start() is called.
 */
package ecommerce388.android.app.checkout2;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import privaza.android.baselib.model.LayoutModel;

/**
 * A timer to count down the number of days, hours, minutes and seconds left, shown as two digits each
 */
class ProductCountdownTimer extends CountDownTimer {
    final TextView dayTensText;
    final TextView dayOnesText;
    final TextView hourTensText;
    final TextView hourOnesText;
    final TextView minuteTensText;
    final TextView minuteOnesText;
    final TextView secondTensText;
    final TextView secondOnesText;
    final LinearLayout container;
    final LayoutModel layout;
    final HomeFragment owner;
    

    /**
     * millisInFuture is the total time left and countDownInterval the gap between onTick calls;
     * both go straight to CountDownTimer.
     */
    ProductCountdownTimer(HomeFragment owner, long millisInFuture, long countDownInterval, TextView dayTensText, TextView dayOnesText, TextView hourTensText, TextView hourOnesText, TextView minuteTensText, TextView minuteOnesText, TextView secondTensText, TextView secondOnesText, LinearLayout container, LayoutModel layout) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.dayTensText = dayTensText;
        this.dayOnesText = dayOnesText;
        this.hourTensText = hourTensText;
        this.hourOnesText = hourOnesText;
        this.minuteTensText = minuteTensText;
        this.minuteOnesText = minuteOnesText;
        this.secondTensText = secondTensText;
        this.secondOnesText = secondOnesText;
        this.container = container;
        this.layout = layout;
    }

    @Override
    public void onFinish() {
        // Hands control back to the owner with the same container and layout it was built for.
        owner.loadTimeCollection(container, layout);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Each unit is taken from the full remaining time and reduced by the next unit's size.
        // Example: 93,784,000 ms gives 93,784 s, so 4 seconds; 1,563 min, so 3 minutes; 26 h, so 2
        // hours; and 1 day.
        long diffSeconds = millisUntilFinished / 1000 % 60;
        long diffMinutes = millisUntilFinished / (60 * 1000) % 60;
        long diffHours = millisUntilFinished / (60 * 60 * 1000) % 24;
        // Days are not reduced by any modulus, so they can exceed 99.
        long diffDays = millisUntilFinished / (24 * 60 * 60 * 1000);

        String value1, value2;

        // One-digit values are padded with a leading 0: 7 shows as 0 and 7, while 45 shows as 4
        // and 5.
        if (diffDays != 0) {
            String day = String.valueOf(diffDays);
            if (day.length() > 1) {
                value1 = String.valueOf(day.charAt(0));
                value2 = String.valueOf(day.charAt(1));
                dayTensText.setText(value1);
                dayOnesText.setText(value2);
            } else {
                dayTensText.setText("0");
                dayOnesText.setText(day);
            }

        } else {
            // A zero unit writes 0 only to its ones digit; the same rule applies to hours, minutes
            // and seconds below.
            dayOnesText.setText("0");
        }
        if (diffHours != 0) {
            String hour = String.valueOf(diffHours);
            if (hour.length() > 1) {
                value1 = String.valueOf(hour.charAt(0));
                value2 = String.valueOf(hour.charAt(1));
                hourTensText.setText(value1);
                hourOnesText.setText(value2);

            } else {
                hourTensText.setText("0");
                hourOnesText.setText(hour);
            }
        } else {
            hourOnesText.setText("0");
        }

        if (diffMinutes != 0) {
            String minute = String.valueOf(diffMinutes);
            if (minute.length() > 1) {
                value1 = String.valueOf(minute.charAt(0));
                value2 = String.valueOf(minute.charAt(1));
                minuteTensText.setText(value1);
                minuteOnesText.setText(value2);
            } else {
                minuteTensText.setText("0");
                minuteOnesText.setText(minute);
            }
        } else {
            minuteOnesText.setText("0");
        }
        if (diffSeconds != 0) {
            String seconds = String.valueOf(diffSeconds);
            if (seconds.length() > 1) {
                value1 = String.valueOf(seconds.charAt(0));
                value2 = String.valueOf(seconds.charAt(1));
                secondTensText.setText(value1);
                secondOnesText.setText(value2);
            } else {
                secondTensText.setText("0");
                secondOnesText.setText(seconds);
            }
        } else {

            secondOnesText.setText("0");
        }
    }
}
