// Stand-in for ML Kit's TextRecognizerOptionsInterface (com.google.mlkit.vision.text): which
// script a recognizer reads.
package com.google.mlkit.vision.text

interface TextRecognizerOptionsInterface {
    /**
     * The Tesseract languages for this script. Like ML Kit's script recognizers, every
     * recognizer also reads Latin text, so "eng" is always added (see TextRecognizer).
     */
    val tesseractLanguages: List<String>
}
