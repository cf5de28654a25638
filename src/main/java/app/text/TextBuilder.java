package app.text;

/** Starts a StringBuilder with a text. */
public class TextBuilder {
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return newBuilder(text);
    }
}
