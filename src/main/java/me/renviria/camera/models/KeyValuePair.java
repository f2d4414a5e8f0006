/*
 * Links a string key with an untyped value that callers read back either as an int scroll option
 * or as a color derived from a spinner option type.
 */
package me.renviria.camera.models;

import android.content.Context;
import android.graphics.Color;

import me.renviria.camera.R;
import me.renviria.camera.adapters.CustomizeSpinnersAdapter;

public class KeyValuePair {
    private String key;
    private Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Unboxes value as an Integer, so a value of any other type makes the cast throw
     * ClassCastException.
     */
    public int getScrollOption() {
        return (int) value;
    }

    public int getColor(Context context) {
        // White is the default, so option types other than INSET and BLACK map to white; a value
        // that is not an OptionTypes throws instead of returning a color.
        int color = Color.WHITE;
        if (value instanceof CustomizeSpinnersAdapter.OptionTypes) {
            CustomizeSpinnersAdapter.OptionTypes ot = (CustomizeSpinnersAdapter.OptionTypes) value;
            switch (ot) {
                case INSET:
                    color = context.getResources().getColor(R.color.inset);
                    break;
                case BLACK:
                    color = Color.BLACK;
                    break;
                default:
                    break;
            }
        } else {
            throw new ClassCastException("Wrong type of value, the value " +
                    "must be CustomizeSpinnersAdapter.OptionTypes");
        }
        return color;
    }
}
