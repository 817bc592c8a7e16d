/*
 * Runnable posted after a discount response that found no order; it calls start() again and
 * discards any exception.
 */
package app.checkout;

class RetryLocalDiscountTask implements Runnable {
  final LocalDiscountObserver observer;

  RetryLocalDiscountTask(LocalDiscountObserver observer) {
    this.observer = observer;
  }

  @Override public void run() {
    try {
      observer.owner.owner.start();
    } catch (Exception ignored) {
    }
  }
}
