/*
 * Drives the countdown on the live streaming screen. Each tick splits the remaining time into
 * days, hours, minutes and seconds and writes each unit into two single-digit text views. When
 * time runs out, it asks the activity to check the stream status again.
 */
package ecommerce388.android.app.activities;

import android.os.CountDownTimer;

    class LiveStreamingCountdownTimer2 extends CountDownTimer {
    final LiveStreamingActivity activity;
        LiveStreamingCountdownTimer2(LiveStreamingActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each unit comes from the remainder of the larger one: for 90,061,000 ms, days = 1,
            // the remainder 3,661,000 gives hours = 1, then 61,000 gives min = 1 and sec = 1,
            // shown as 01 01 01 01.
            long days = millisUntilFinished / (1000 * 86400);
            long hours = (millisUntilFinished % (1000 * 86400)) / (1000 * 60 * 60);
            long min = (millisUntilFinished % (1000 * 86400) % (1000 * 60 * 60)) / (1000 * 60);
            long sec = (millisUntilFinished % (1000 * 86400) % (1000 * 60 * 60) % (1000 * 60)) / 1000;

            if (days != 0) {
                String dayValue = String.valueOf(days);

                // A two-digit value such as 45 is split into "4" and "5"; a single digit such as 7
                // becomes "0" and "7".
                if (dayValue.length() > 1) {
                    this.activity.countdownDayOne.setText(String.valueOf(dayValue.charAt(0)));
                    this.activity.countdownDayTwo.setText(String.valueOf(dayValue.charAt(1)));
                } else {
                    this.activity.countdownDayOne.setText("0");
                    this.activity.countdownDayTwo.setText(dayValue);
                }
            } else {
                // At zero only the second digit is set to "0"; the first digit view keeps the text
                // it last received. The same holds for hours, minutes and seconds.
                this.activity.countdownDayTwo.setText("0");
            }

            if (hours != 0) {
                String hoursValue = String.valueOf(hours);

                if (hoursValue.length() > 1) {
                    this.activity.countdownHourOne.setText(String.valueOf(hoursValue.charAt(0)));
                    this.activity.countdownHourTwo.setText(String.valueOf(hoursValue.charAt(1)));
                } else {
                    this.activity.countdownHourOne.setText("0");
                    this.activity.countdownHourTwo.setText(hoursValue);
                }
            } else {
                this.activity.countdownHourTwo.setText("0");
            }


            if (min != 0) {
                String minValue = String.valueOf(min);

                if (minValue.length() > 1) {
                    this.activity.countdownMinOne.setText(String.valueOf(minValue.charAt(0)));
                    this.activity.countdownMinTwo.setText(String.valueOf(minValue.charAt(1)));
                } else {
                    this.activity.countdownMinOne.setText("0");
                    this.activity.countdownMinTwo.setText(minValue);
                }
            } else {
                this.activity.countdownMinTwo.setText("0");
            }

            if (sec != 0) {
                String secValue = String.valueOf(sec);

                if (secValue.length() > 1) {
                    this.activity.countdownSecOne.setText(String.valueOf(secValue.charAt(0)));
                    this.activity.countdownSecTwo.setText(String.valueOf(secValue.charAt(1)));
                } else {
                    this.activity.countdownSecOne.setText("0");
                    this.activity.countdownSecTwo.setText(secValue);
                }

            } else {
                this.activity.countdownSecTwo.setText("0");
            }
        }

        @Override
        public void onFinish() {
            // Checking the status here lets the screen move on from the countdown once the start
            // time has passed.
            this.activity.checkStreamStatus();
        }
    }
