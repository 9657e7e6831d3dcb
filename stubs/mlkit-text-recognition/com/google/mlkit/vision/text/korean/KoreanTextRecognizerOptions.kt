// Stand-in for ML Kit's KoreanTextRecognizerOptions (com.google.mlkit.vision.text.korean): reads Korean script.
package com.google.mlkit.vision.text.korean

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class KoreanTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    // Used when Debian's tesseract-ocr data for them is installed; Latin is read either way.
    override val tesseractLanguages: List<String> = listOf("kor")

    class Builder {
        fun build(): KoreanTextRecognizerOptions = KoreanTextRecognizerOptions()
    }
}
