/*
 * Runnable posted after a failed checkout creation; it restarts the payment flow by calling
 * start() and ignores any exception.
 */
package app.checkout;

class RetryCheckoutTask implements Runnable {

  final CheckoutCreateObserver owner;

  RetryCheckoutTask(CheckoutCreateObserver owner) {
    this.owner = owner;
  }

  @Override public void run() {
    try {
      owner.owner.start();
    } catch (Exception ignored) {
    }
  }
}
