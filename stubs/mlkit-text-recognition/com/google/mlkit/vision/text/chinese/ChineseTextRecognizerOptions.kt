// Stand-in for ML Kit's ChineseTextRecognizerOptions
// (com.google.mlkit.vision.text.chinese): reads Chinese script.
package com.google.mlkit.vision.text.chinese

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface

class ChineseTextRecognizerOptions private constructor() : TextRecognizerOptionsInterface {
    // Each is used when Debian's tesseract-ocr data for it is installed; Latin is read either way.
    override val tesseractLanguages: List<String> = listOf("chi_sim", "chi_tra")

    class Builder {
        fun build(): ChineseTextRecognizerOptions = ChineseTextRecognizerOptions()
    }
}
