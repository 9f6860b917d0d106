/*
 * Stand-in for the host platform's LocaleString: a multi-language text, here the one text of the
 * current language.
 */
package kd.bos.dataentity.entity;

public class LocaleString {

    private final String text;

    public LocaleString(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
