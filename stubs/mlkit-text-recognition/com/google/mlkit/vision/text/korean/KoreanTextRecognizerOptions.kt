// Stand-in for ML Kit's KoreanTextRecognizerOptions
// (com.google.mlkit.vision.text.korean): reads Korean script.
package com.google.mlkit.vision.text.korean

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class KoreanTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    // Each is used when Debian's tesseract-ocr data for it is installed; Latin is read either way.
    override val tesseractLanguages: List<String> = listOf("kor")

    class Builder {
        fun build(): KoreanTextRecognizerOptions = KoreanTextRecognizerOptions()
    }
}
