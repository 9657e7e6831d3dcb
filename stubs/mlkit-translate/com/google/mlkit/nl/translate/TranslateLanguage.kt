// Stand-in for ML Kit's TranslateLanguage (com.google.mlkit.nl.translate), which no registry
// serves here: the language codes on-device translation knows.
package com.google.mlkit.nl.translate

object TranslateLanguage {
    // ML Kit's translation languages (BCP-47 codes), which are the mlCode column of
    // translate.LanguageBeanFactory.
    private val languages = setOf(
        "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
        "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
        "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
        "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh"
    )

    /** The code for a language tag, or null for a language on-device translation lacks. */
    @JvmStatic
    fun fromLanguageTag(languageTag: String): String? = languageTag.takeIf { it in languages }
}
