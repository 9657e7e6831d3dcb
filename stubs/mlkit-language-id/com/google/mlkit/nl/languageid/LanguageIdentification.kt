// Stand-in for ML Kit's LanguageIdentification (com.google.mlkit.nl.languageid): the entry point
// for language identifiers.
package com.google.mlkit.nl.languageid

object LanguageIdentification {
    @JvmStatic
    fun getClient(): LanguageIdentifier = LanguageIdentifier()
}
