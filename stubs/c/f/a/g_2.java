// Stand-in for buy3's CreditCard: the card details sent to the card vault (also read back with Gson).
package c.f.a;

public final class g_2 {
    final String number;
    final String firstName;
    final String lastName;
    final String expireMonth;
    final String expireYear;
    final String verificationCode;

    public g_2(String number, String firstName, String lastName, String expireMonth, String expireYear, String verificationCode) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.verificationCode = verificationCode;
    }
}
