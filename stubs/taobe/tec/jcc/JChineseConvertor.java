// Replacement for the JChineseConvertor library, which no registry serves: it hands the
// simplified/traditional conversion to Android's ICU transliterators.
package taobe.tec.jcc;

import android.icu.text.Transliterator;

import java.io.IOException;

public class JChineseConvertor {
    private static JChineseConvertor instance;
    private final Transliterator toTraditional = Transliterator.getInstance("Simplified-Traditional");
    private final Transliterator toSimplified = Transliterator.getInstance("Traditional-Simplified");

    /**
     * Never throws; the clause keeps callers' catch blocks compiling.
     */
    public static synchronized JChineseConvertor getInstance() throws IOException {
        if (instance == null) {
            instance = new JChineseConvertor();
        }
        return instance;
    }

    public String s2t(String text) {
        return toTraditional.transliterate(text);
    }

    public String t2s(String text) {
        return toSimplified.transliterate(text);
    }
}
