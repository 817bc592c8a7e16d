// Stand-in for buy3's CardClient: vaults a credit card at the shop's card vault URL.
package c.f.a;

import okhttp3.OkHttpClient;

public final class d_2 {
    private final OkHttpClient httpClient = new OkHttpClient();

    public CardVaultCall a(g_2 card, String vaultUrl) {
        return new CardVaultCall(httpClient, card, vaultUrl);
    }
}
