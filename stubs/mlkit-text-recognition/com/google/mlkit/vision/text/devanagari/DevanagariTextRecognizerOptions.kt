// Stand-in for ML Kit's DevanagariTextRecognizerOptions
// (com.google.mlkit.vision.text.devanagari): reads Devanagari script.
package com.google.mlkit.vision.text.devanagari

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class DevanagariTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    // Each is used when Debian's tesseract-ocr data for it is installed; Latin is read either way.
    override val tesseractLanguages: List<String> = listOf("hin", "mar", "nep", "san")

    class Builder {
        fun build(): DevanagariTextRecognizerOptions = DevanagariTextRecognizerOptions()
    }
}
