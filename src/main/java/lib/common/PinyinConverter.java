/*
 * Converts Chinese characters to lowercase, toneless pinyin with pinyin4j, using one shared output
 * format built in the private constructor. toPinyin puts spaces around each syllable and leaves
 * other characters unchanged.
 */
package lib.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class PinyinConverter {
    private static final PinyinConverter INSTANCE = new PinyinConverter();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Written as v, so ü never appears in the output.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Chinese characters become their pinyin syllables, separated by spaces; other text stays as it is.
     */
    public String toPinyin(String text) throws BadHanyuPinyinOutputFormatCombination {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Returns null for characters that are not Chinese. A character with several readings
            // yields several entries, and only the first is used.
            String[] syllables = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (syllables == null || syllables.length == 0) {
                out.append(c);
                continue;
            }
            // Spaces separate a syllable from text before it. Example: "a微b" gives "a", then "a
            // wei ", then "a wei b". "微信" gives "wei xin " and trims to "wei xin". Runs of
            // non-Chinese text stay unsplit.
            if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                out.append(' ');
            }
            out.append(syllables[0]).append(' ');
        }
        return out.toString().trim();
    }
}
