package payment.card.model;

/**
 * Card details entered for a card payment; serialized with Gson as the card vault's credit card.
 */
public class CardModel {
    String number;
    String firstName;
    String lastName;
    String expireMonth;
    String expireYear;
    String verificationCode;

    public CardModel(String number, String firstName, String lastName, String expireMonth, String expireYear, String verificationCode) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expireMonth = expireMonth;
        this.expireYear = expireYear;
        this.verificationCode = verificationCode;
    }
}
