// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common), which no registry serves
// here: a picture for a recognizer, with how far it must turn clockwise to stand upright.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees in listOf(0, 90, 180, 270)) {
                "Invalid rotation. Only 0, 90, 180, 270 are supported currently."
            }
            return InputImage(bitmap, rotationDegrees)
        }
    }
}
