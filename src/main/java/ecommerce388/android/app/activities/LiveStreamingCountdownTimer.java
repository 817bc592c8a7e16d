/*
 * Counts down on LiveStreamingActivity. Each tick splits the remaining milliseconds into days,
 * hours, minutes and seconds and writes each unit into a pair of digit views. When the time runs
 * out, it asks the activity to check the stream status. The total duration and tick interval come
 * from whoever creates the timer.
 */
package ecommerce388.android.app.activities;

import android.os.CountDownTimer;

class LiveStreamingCountdownTimer extends CountDownTimer {
    final LiveStreamingActivity activity;
    LiveStreamingCountdownTimer(LiveStreamingActivity activity,long millisInFuture,long countDownInterval) {
        super(millisInFuture,countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.checkStreamStatus();
    }

    @Override
    public void onTick(long millisUntilFinished) {

        long secInMilli = 1000;
        long minInMilli = secInMilli * 60;
        long hourInMilli = minInMilli * 60;
        long dayInMilli = hourInMilli * 24;

        // Each unit takes the quotient and keeps the remainder for the next unit. For example,
        // 90061000 ms gives 1 day, leaves 3661000, which gives 1 hour, leaves 61000, which gives 1
        // minute, and leaves 1000.
        long differenceInDays = millisUntilFinished / dayInMilli;
        millisUntilFinished = millisUntilFinished % dayInMilli;

        long differenceInHours = millisUntilFinished / hourInMilli;
        millisUntilFinished = millisUntilFinished % hourInMilli;

        long differenceInMinutes = millisUntilFinished / minInMilli;
        millisUntilFinished = millisUntilFinished % minInMilli;

        // Integer division truncates, so a remaining 1999 ms shows as 1 second.
        long differenceInSeconds = (millisUntilFinished % minInMilli) / secInMilli;

        // Two-digit values split into tens and units, and one-digit values get a "0" tens digit. A
        // zero value sets only the units view, so the tens view keeps its previous text.
        if (differenceInDays != 0) {
            String days = String.valueOf(differenceInDays);
            if (days.length() > 1) {
                activity.countdownDayOne.setText(String.valueOf(days.charAt(0)));
                activity.countdownDayTwo.setText(String.valueOf(days.charAt(1)));
            } else {
                activity.countdownDayOne.setText("0");
                activity.countdownDayTwo.setText(days);
            }
        } else {
            activity.countdownDayTwo.setText("0");
        }


        // After the day remainder, hours are 0 to 23, so they never need more than two digit
        // views. Minutes and seconds are likewise 0 to 59.
        if (differenceInHours != 0) {
            String hours = String.valueOf(differenceInHours);
            if (hours.length() > 1) {
                activity.countdownHourOne.setText(String.valueOf(hours.charAt(0)));
                activity.countdownHourTwo.setText(String.valueOf(hours.charAt(1)));
            } else {
                activity.countdownHourOne.setText("0");
                activity.countdownHourTwo.setText(hours);
            }
        }else {
            activity.countdownHourTwo.setText("0");
        }

        if (differenceInMinutes != 0) {
            String min = String.valueOf(differenceInMinutes);
            if (min.length() > 1) {
                activity.countdownMinOne.setText(String.valueOf(min.charAt(0)));
                activity.countdownMinTwo.setText(String.valueOf(min.charAt(1)));
            } else {
                activity.countdownMinOne.setText("0");
                activity.countdownMinTwo.setText(min);
            }
        }
        else {
            activity.countdownMinTwo.setText("0");
        }

        if (differenceInSeconds != 0) {
            String sec = String.valueOf(differenceInSeconds);
            if (sec.length() > 1) {
                activity.countdownSecOne.setText(String.valueOf(sec.charAt(0)));
                activity.countdownSecTwo.setText(String.valueOf(sec.charAt(1)));
            } else {
                activity.countdownSecOne.setText("0");
                activity.countdownSecTwo.setText(sec);
            }
        }
        else {
            activity.countdownSecTwo.setText("0");
        }


    }
}
