// Stand-in for ML Kit's JapaneseTextRecognizerOptions
// (com.google.mlkit.vision.text.japanese): reads Japanese script.
package com.google.mlkit.vision.text.japanese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class JapaneseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    // Each is used when Debian's tesseract-ocr data for it is installed; Latin is read either way.
    override val tesseractLanguages: List<String> = listOf("jpn")

    class Builder {
        fun build(): JapaneseTextRecognizerOptions = JapaneseTextRecognizerOptions()
    }
}
