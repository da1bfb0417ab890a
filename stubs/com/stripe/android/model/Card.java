// Stand-in written for this project for Stripe's Android SDK (com.stripe:stripe-android): card
// tokenization is a payment service, so the app's calls are answered here on the device.
package com.stripe.android.model;

import java.util.Calendar;

/**
 * A payment card as typed or scanned. Spaces and dashes in the number are dropped; the CVC is
 * taken but not checked.
 */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? "" : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
    }

    /** The number's last four digits. */
    public String getLast4() {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    /** Brand from the number's prefix: 4 Visa, 51-55 MasterCard, 34/37 American Express, else Unknown. */
    public String getBrand() {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.length() >= 2) {
            String prefix = number.substring(0, 2);
            if (prefix.compareTo("51") >= 0 && prefix.compareTo("55") <= 0) {
                return "MasterCard";
            }
            if (prefix.equals("34") || prefix.equals("37")) {
                return "American Express";
            }
        }
        return "Unknown";
    }

    /** True for 12 to 19 digits that pass the Luhn check. */
    public boolean validateNumber() {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /** True for a month 1-12 of a year (two digits mean 20xx) not before the current month. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        int year = expYear < 100 ? 2000 + expYear : expYear;
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }
}
