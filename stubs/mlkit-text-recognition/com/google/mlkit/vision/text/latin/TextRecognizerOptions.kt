// Stand-in for ML Kit's Latin TextRecognizerOptions (com.google.mlkit.vision.text.latin).
package com.google.mlkit.vision.text.latin

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class TextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    /**
     * Only English Tesseract data is used, unlike ML Kit, whose Latin recognizer covers all
     * Latin-script languages.
     */
    override val tesseractLanguages: List<String> = listOf("eng")

    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
