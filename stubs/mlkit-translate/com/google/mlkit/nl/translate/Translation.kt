// Stand-in for ML Kit's Translation (com.google.mlkit.nl.translate): the entry point for
// translators.
package com.google.mlkit.nl.translate

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = Translator(options)
}
