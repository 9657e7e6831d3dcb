// Stand-in for ML Kit's TextRecognition (com.google.mlkit.vision.text): the entry point for text
// recognizers.
package com.google.mlkit.vision.text

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptionsInterface): TextRecognizer = TextRecognizer(options)
}
