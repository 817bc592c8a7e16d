// Stand-in for Google Pay's Wallet: the Wallet API name, its options and the payments client.
package com.google.android.gms.wallet;

import android.app.Activity;

import com.google.android.gms.common.api.Api;

public final class Wallet {
    public static final Api<WalletOptions> API = new Api<>();

    private Wallet() {
    }

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        private int environment;

        private WalletOptions() {
        }

        public static final class Builder {
            private final WalletOptions options = new WalletOptions();

            public Builder setEnvironment(int environment) {
                options.environment = environment;
                return this;
            }

            public WalletOptions build() {
                return options;
            }
        }
    }
}
