// Stand-in for ML Kit's TranslatorOptions (com.google.mlkit.nl.translate): a language pair.
// Equal pairs are equal options, so they can key a cache of translators.
package com.google.mlkit.nl.translate

class TranslatorOptions private constructor(
    val sourceLanguage: String,
    val targetLanguage: String
) {
    override fun equals(other: Any?): Boolean =
        other is TranslatorOptions &&
            other.sourceLanguage == sourceLanguage &&
            other.targetLanguage == targetLanguage

    override fun hashCode(): Int = 31 * sourceLanguage.hashCode() + targetLanguage.hashCode()

    override fun toString(): String = "TranslatorOptions($sourceLanguage>$targetLanguage)"

    class Builder {
        private var sourceLanguage: String? = null
        private var targetLanguage: String? = null

        fun setSourceLanguage(sourceLanguage: String): Builder =
            apply { this.sourceLanguage = sourceLanguage }

        fun setTargetLanguage(targetLanguage: String): Builder =
            apply { this.targetLanguage = targetLanguage }

        // Both languages are required, as in the real builder.
        fun build(): TranslatorOptions = TranslatorOptions(
            checkNotNull(sourceLanguage) { "Source language is not set" },
            checkNotNull(targetLanguage) { "Target language is not set" }
        )
    }
}
