/*
 * Holds a saved payment card's name, masked number and brand, each set through its setter and read
 * back unchanged.
 */
package app.model;

/**
 * A saved payment card: name, masked number and brand.
 */
public class CardDetail {

    private String cardName;
    private String cardNumber;
    private String cardBrand;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }
}
