/*
 * Runnable posted after a discount fetch error; it restarts the payment flow through start() and
 * discards any exception.
 */
package app.checkout;

class RetryDiscountFetchTask implements Runnable {
  final LocalDiscountObserver observer;

  RetryDiscountFetchTask(LocalDiscountObserver observer) {
    this.observer = observer;
  }

  @Override public void run() {
    try {
      observer.owner.owner.start();
    } catch (Exception e) {
    }
  }
}
