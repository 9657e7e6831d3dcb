package ocr

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Text recognition on ML Kit's script recognisers, one per script, picked by the language's
 * recognition label.
 */
object OcrRecognizer {

    // A recogniser holds a loaded model, so each script's client is made once and reused.
    private val recognizers = HashMap<String, TextRecognizer>()

    /**
     * Labels are those of LanguageBean.recognitionLabel; Chinese carries "Hans/Hant", and an empty
     * or unknown label (Latin scripts, auto-detect) uses the Latin recogniser.
     */
    private fun optionsFor(label: String): TextRecognizerOptionsInterface = when {
        label == "Deva" -> DevanagariTextRecognizerOptions.Builder().build()
        label == "Jpan" -> JapaneseTextRecognizerOptions.Builder().build()
        label == "Kore" -> KoreanTextRecognizerOptions.Builder().build()
        // This uses contains rather than ==, because the Chinese label may carry both tags, as in
        // "Hans/Hant". The exact labels above are tested first.
        label.contains("Hans") || label.contains("Hant") -> ChineseTextRecognizerOptions.Builder().build()
        else -> TextRecognizerOptions.DEFAULT_OPTIONS
    }

    /**
     * Null when recognition fails or finds no text, which the caller reports as "no text" (-1).
     */
    suspend fun recognize(label: String, bitmap: Bitmap): Text? {
        val options = optionsFor(label)
        // Keyed by the options class, so every label that maps to one script shares one client.
        // For example, every empty or Latin label shares the default client.
        val recognizer = recognizers.getOrPut(options.javaClass.name) {
            TextRecognition.getClient(options)
        }
        // Rotation 0 takes the bitmap as upright. No cancellation handler is set, so cancelling
        // the caller does not stop the ML Kit task, and its later result is ignored.
        return suspendCancellableCoroutine { cont ->
            recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener { text ->
                    cont.resume(text.takeIf { it.text.isNotBlank() })
                }
                .addOnFailureListener {
                    // The exception is dropped, so a failure and blank text both give null to the
                    // caller.
                    cont.resume(null)
                }
        }
    }
}
