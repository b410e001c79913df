/*
 * Stand-in for the card-payment service (billing), which can't be had here. It declines every
 * card ("unpaid") unless a test's own call has set it to approve; then it makes the card token
 * from the card data.
 */
package cardpay;

public final class CardPayment {

    public interface Callback {
        /**
         * tokenCard is null when the card is declined.
         */
        void onResult(String tokenCard);
    }

    private static boolean approving;

    public static void setApproving(boolean approve) {
        approving = approve;
    }

    public static void createToken(String number, String expiry, String cvv, String email, Callback callback) {
        String card = number + "|" + expiry + "|" + cvv + "|" + email;
        callback.onResult(approving ? "tkn_" + Integer.toHexString(card.hashCode()) : null);
    }
}
