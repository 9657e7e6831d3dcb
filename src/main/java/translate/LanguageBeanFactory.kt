/*
 * Builds the list of languages the app offers by intersecting two hard-coded spec tables, one for
 * on-device recognition and one for the translator. It also looks languages up in that list by
 * code or by name. Each spec is a comma-separated string of a display name, a code and an optional
 * script label. loadLanguages must run before the lookups can find anything except the auto-detect
 * entry, because languages starts empty and is only filled there. The three fixed beans sit
 * outside that list and are handed out directly by the lookup and default methods.
 */
package translate

import com.gallara.fastraner.bean.LanguageBean

object LanguageBeanFactory {
    val AUTO_DETECT_LANGUAGE: LanguageBean = LanguageBean("Auto Detect", "auto")
    val ENGLISH_LANGUAGE: LanguageBean = LanguageBean("English", "en", "en")
    val AFRIKAANS_LANGUAGE: LanguageBean = LanguageBean("Afrikaans", "af", "af", "Latn")
    /**
     * Public and mutable; loadLanguages clears and refills this same list in place, so anyone
     * holding the reference sees the new contents and order.
     */
    val languages: MutableList<LanguageBean> = ArrayList()

    /**
     * Spec format is name, code and, optionally, a third field used as the recognition label; for
     * example "Chinese,zh,Hans/Hant" gets the label "Hans/Hant", while "Belarusian,be" gets an
     * empty one.
     */
    private val recognitionLanguageSpecs = listOf(
        "Afrikaans,af,Latn",
        "Arabic,ar,Latn",
        "Belarusian,be",
        "Bulgarian,bg",
        "Bengali,bn",
        "Catalan,ca,Latn",
        "Czech,cs",
        "Welsh,cy",
        "Danish,da",
        "German,de",
        "Greek,el",
        "English,en",
        "Esperanto,eo",
        "Spanish,es",
        "Estonian,et",
        "Persian,fa",
        "Finnish,fi",
        "French,fr",
        "Irish,ga",
        "Galician,gl",
        "Gujarati,gu",
        "Hebrew,he",
        "Hindi,hi",
        "Croatian,hr,Latn",
        "Haitian,ht",
        "Hungarian,hu",
        "Indonesian,id",
        "Icelandic,is",
        "Italian,it",
        "Japanese,ja",
        "Georgian,ka",
        "Kannada,kn",
        "Korean,ko",
        "Lithuanian,lt",
        "Latvian,lv",
        "Macedonian,mk",
        "Marathi,mr",
        "Malay,ms",
        "Maltese,mt",
        "Dutch,nl",
        "Norwegian,no",
        "Polish,pl",
        "Portuguese,pt",
        "Romanian,ro",
        "Russian,ru",
        "Slovak,sk",
        "Slovenian,sl",
        "Albanian,sq,Latn",
        "Swedish,sv",
        "Swahili,sw",
        "Tamil,ta",
        "Telugu,te",
        "Thai,th",
        "Tagalog,tl",
        "Turkish,tr",
        "Ukrainian,uk",
        "Urdu,ur",
        "Vietnamese,vi",
        "Chinese,zh,Hans/Hant"
    )

    /**
     * The auto-detect bean is checked first because it is never added to languages. Any other code
     * is matched exactly against the beans built by the last loadLanguages call, and null comes
     * back if none matches or the list is still empty.
     */
    fun findByMlCode(code: String): LanguageBean? {
        if (code == AUTO_DETECT_LANGUAGE.mlCode) {
            return AUTO_DETECT_LANGUAGE
        }

        return languages.firstOrNull { it.mlCode == code }
    }

    /**
     * First-run source language, also the web translator's source when the on-device engine
     * cannot use the chosen one.
     */
    fun defaultSource(): LanguageBean = ENGLISH_LANGUAGE

    /**
     * First-run target language: the first one in the sorted list.
     */
    fun defaultTarget(): LanguageBean = AFRIKAANS_LANGUAGE

    /**
     * Same lookup as findByMlCode but by exact, case-sensitive display name, so "Auto Detect"
     * resolves even before the list is loaded.
     */
    fun findByName(name: String): LanguageBean? {
        if (name == AUTO_DETECT_LANGUAGE.name) {
            return AUTO_DETECT_LANGUAGE
        }

        return languages.firstOrNull { it.name == name }
    }

    /**
     * Rebuilds [languages] from the translator languages that also have a recognition entry,
     * sorted by name.
     */
    fun loadLanguages() {
        // Each recognition spec's second field goes into the bean's second constructor argument,
        // which is the value findByMlCode later compares against.
        val recognitionLanguages = recognitionLanguageSpecs.map { spec ->
            val parts = spec.split(",")
            LanguageBean(parts[0], parts[1], "", if (parts.size == 3) parts[2] else "")
        }

        // Translator codes go into bingCode; the recognition code is copied in below only for
        // entries that find a match.
        val translatorLanguages = translatorLanguageSpecs.map { spec ->
            val parts = spec.split(",")
            LanguageBean(parts[0], bingCode = parts[1], recognitionLabel = if (parts.size == 3) parts[2] else "")
        }

        // Each call builds fresh beans, so clearing drops the previous set before the rebuilt one
        // is added.
        languages.clear()
        // Iterates in recognition-spec order and keeps the first translator bean that LanguageBean
        // equality matches. Recognition entries with no match, and translator entries that are
        // never matched, are left out of languages.
        for (recognitionLanguage in recognitionLanguages) {
            translatorLanguages.firstOrNull { recognitionLanguage == it }?.let { translatorLanguage ->
                translatorLanguage.mlCode = recognitionLanguage.mlCode
                // A translator's own label wins: Hindi keeps "Deva", while Afrikaans, which has
                // none, takes "Latn" from its recognition spec.
                if (translatorLanguage.recognitionLabel.isEmpty()) {
                    translatorLanguage.recognitionLabel = recognitionLanguage.recognitionLabel
                }

                languages.add(translatorLanguage)
            }
        }

        // compareValues on names is plain String order and case-sensitive, so "Afrikaans" sorts
        // before "Albanian".
        if (languages.size > 1) {
            languages.sortWith(LanguageNameComparator())
        }
    }

    /**
     * Same spec format as the recognition table; a code may carry a region or script suffix, such
     * as "fr-ca" or "sr-Latn".
     */
    private val translatorLanguageSpecs = listOf(
        "Afrikaans,af",
        "Albanian,sq",
        "Amharic,am",
        "Arabic,ar",
        "Armenian,hy",
        "Assamese,as",
        "Azerbaijani,az",
        "Bangla,bn",
        "Bashkir,ba",
        "Bosnian,bs",
        "Bulgarian,bg",
        "Cantonese,yue",
        "Catalan,ca",
        "Chinese,zh-Hans",
        "Chinese (Literary),lzh",
        "Chinese Traditional,zh-Hant",
        "Croatian,hr",
        "Czech,cs",
        "Dari,prs",
        "Danish,da",
        "Divehi,dv",
        "Dutch,nl",
        "English,en",
        "Estonian,et",
        "Fijian,fj",
        "Filipino,fil",
        "Finnish,fi",
        "French,fr",
        "French (Canada),fr-ca",
        "Georgian,ka",
        "German,de",
        "Greek,el",
        "Gujarati,gu",
        "Haitian Creole,ht",
        "Hebrew,he",
        "Hindi,hi,Deva",
        "Hmong Daw,mww",
        "Hungarian,hu",
        "Icelandic,is",
        "Indonesian,id",
        "Inuktitut,iu",
        "Irish,ga",
        "Italian,it",
        "Japanese,ja,Jpan",
        "Kannada,kn",
        "Kazakh,kk",
        "Khmer,km",
        "Klingon,tlh-Latn",
        "Klingon (plqaD),tlh-Piqd",
        "Korean,ko,Kore",
        "Kurdish (Central),ku",
        "Kurdish (Northern),kmr",
        "Kyrgyz,ky",
        "Lao,lo",
        "Latvian,lv",
        "Lithuanian,lt",
        "Macedonian,mk",
        "Malagasy,mg",
        "Malay,ms",
        "Malayalam,ml",
        "Maltese,mt",
        "Maori,mi",
        "Marathi,mr,Deva",
        "Mongolian (Cyrillic),mn-Cyrl",
        "Mongolian (Traditional),mn-Mong",
        "Myanmar,my",
        "Nepali,ne,Deva",
        "Norwegian,nb",
        "Odia,or",
        "Pashto,ps",
        "Persian,fa",
        "Polish,pl",
        "Portuguese (Brazil),pt",
        "Portuguese (Portugal),pt-pt",
        "Punjabi,pa",
        "Queretaro Otomi,otq",
        "Romanian,ro",
        "Russian,ru",
        "Samoan,sm",
        "Serbian (Cyrillic),sr-Cyrl",
        "Serbian (Latin),sr-Latn",
        "Slovak,sk",
        "Slovenian,sl",
        "Spanish,es",
        "Swahili,sw",
        "Swedish,sv",
        "Tahitian,ty",
        "Tamil,ta",
        "Tatar,tt",
        "Telugu,te",
        "Thai,th",
        "Tibetan,bo",
        "Tigrinya,ti",
        "Tongan,to",
        "Turkish,tr",
        "Turkmen,tk",
        "Ukrainian,uk",
        "Urdu,ur",
        "Uyghur,ug",
        "Uzbek (Latin),uz",
        "Vietnamese,vi",
        "Welsh,cy",
        "Yucatec Maya,yua"
    )

    /**
     * Orders by name only. Beans with equal names compare as 0 and keep their relative order,
     * since sortWith is a stable sort.
     */
    private class LanguageNameComparator : Comparator<LanguageBean> {
        override fun compare(lhs: LanguageBean, rhs: LanguageBean): Int {
            return compareValues(lhs.name, rhs.name)
        }
    }
}
