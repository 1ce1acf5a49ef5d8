package com.solvino.craft.utils;

import com.solvino.craft.model.Item;
import com.solvino.craft.model.Translation;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks the name to show for the device's language from an entry's translations.
 */
public class TranslateManager {

    /**
     * English in Great Britain is "uk", other English "us", any other language its own code.
     */
    static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equals("en")) {
            return locale.getCountry().equals("GB") ? "uk" : "us";
        }
        return locale.getLanguage();
    }

    /**
     * Falls back to name when there are no translations, none for this language, or an empty one.
     */
    public static String pickWord(ArrayList<Translation> translations, String name) {
        if (translations == null) {
            return name;
        }
        String code = getLanguageCode();
        for (int i = 0; i < translations.size(); i++) {
            Translation translation = translations.get(i);
            if (code.equals(translation.getCode()) && translation.getText() != null && !translation.getText().isEmpty()) {
                return translation.getText();
            }
        }
        return name;
    }

    /**
     * Names that no item has, such as the group name "Wooden Planks", are returned unchanged.
     */
    public static String pickWordFromName(String name, ArrayList<Item> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return pickWord(items.get(i).getTranslations(), name);
            }
        }
        return name;
    }
}
