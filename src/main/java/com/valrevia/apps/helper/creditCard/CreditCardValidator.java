/*
 * Attaches a TextWatcher to a card number field. After each edit it strips everything but digits
 * and flags the field with an error when 13 or more digits fail the Luhn checksum. Shorter input
 * clears the error, so the user is not warned while still typing. The shared instance holds no
 * state, and each setValidator call adds one more watcher to the field.
 */
package com.valrevia.apps.helper.creditCard;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Marks a card number field as invalid once 13 or more digits are typed and they fail the Luhn
 * check. Characters other than digits are ignored.
 */
public class CreditCardValidator {
    private static final int MIN_DIGITS = 13;
    private static CreditCardValidator instance;

    public static CreditCardValidator getInstance() {
        if (instance == null) {
            instance = new CreditCardValidator();
        }
        return instance;
    }

    public void setValidator(EditText editText, Context context) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces or dashes typed as separators are dropped, e.g. 4242 4242 counts as eight
                // digits.
                String digits = s.toString().replaceAll("[^0-9]", "");
                if (digits.length() >= MIN_DIGITS && !passesLuhn(digits)) {
                    editText.setError("Invalid card number");
                } else {
                    editText.setError(null);
                }
            }
        });
    }

    private static boolean passesLuhn(String digits) {
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit and doubles every second one; e.g. 4242424242424242 sums
        // to 80, which passes.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                // Subtracting 9 equals adding the two digits of the doubled value, e.g. 7 doubled
                // is 14, and 1 + 4 = 5 = 14 - 9.
                if (d > 9) d -= 9;
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
