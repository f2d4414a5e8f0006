package me.renviria.camera.adapters;

/**
 * Holds the spinner options that KeyValuePair maps to colours.
 */
public class CustomizeSpinnersAdapter {
    public enum OptionTypes {
        WHITE, INSET, BLACK
    }
}
