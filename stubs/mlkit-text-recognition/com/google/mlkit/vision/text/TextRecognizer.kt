// Stand-in for ML Kit's TextRecognizer (com.google.mlkit.vision.text), which no registry serves
// here. It hands the picture on to Tesseract (Debian's tesseract-ocr, through tess4j) and answers
// one Text.TextBlock per block of text lines.
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage
import net.sourceforge.tess4j.ITessAPI
import net.sourceforge.tess4j.Tesseract
import net.sourceforge.tess4j.Word
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TextRecognizer internal constructor(private val options: TextRecognizerOptionsInterface) {

    /**
     * Recognition runs on a worker thread; the task's listeners run on the main looper. The
     * pixels are copied before this returns, so the caller may recycle the bitmap afterwards.
     */
    fun process(image: InputImage): Task<Text> {
        val bitmap = image.bitmap
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val source = TaskCompletionSource<Text>()
        worker.execute {
            try {
                source.setResult(recognize(upright(pixels, width, height, image.rotationDegrees)))
            } catch (e: Throwable) {
                // A missing native library is an Error; the task still has to fail, not hang.
                source.setException(e as? Exception ?: RuntimeException(e))
            }
        }
        return source.task
    }

    private fun recognize(image: BufferedImage): Text {
        // Tesseract ends the whole process when a language's data is missing, so it is checked
        // here first.
        check(File(TESSDATA, "eng.traineddata").isFile) { "No Tesseract data for eng in $TESSDATA" }
        val languages = options.tesseractLanguages
            .filter { File(TESSDATA, "$it.traineddata").isFile }
            .plus("eng")
            .distinct()
            .joinToString("+")
        val tesseract = Tesseract().apply {
            setDatapath(TESSDATA)
            setLanguage(languages)
        }
        // Tesseract puts sparse text into one block, where ML Kit makes one block per paragraph,
        // so its lines (in reading order) are grouped here: a gap taller than the line above
        // starts a new block.
        val groups = mutableListOf<MutableList<Word>>()
        for (line in tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE)) {
            if (line.text.isBlank()) continue
            val above = groups.lastOrNull()?.last()?.boundingBox
            val box = line.boundingBox
            if (above == null || box.y - (above.y + above.height) > above.height) {
                groups += mutableListOf(line)
            } else {
                groups.last() += line
            }
        }
        val blocks = groups.map { lines -> Text.TextBlock(lines.joinToString("\n") { it.text.trim() }) }
        return Text(blocks.joinToString("\n") { it.text }, blocks)
    }

    /**
     * Turns the ARGB pixels clockwise by [degrees] and lays them on white, since Tesseract reads
     * an opaque RGB image.
     */
    private fun upright(pixels: IntArray, width: Int, height: Int, degrees: Int): BufferedImage {
        val turned = degrees == 90 || degrees == 270
        val outWidth = if (turned) height else width
        val outHeight = if (turned) width else height
        val out = IntArray(pixels.size)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val target = when (degrees) {
                    90 -> x * outWidth + (height - 1 - y)
                    180 -> (height - 1 - y) * outWidth + (width - 1 - x)
                    270 -> (width - 1 - x) * outWidth + y
                    else -> y * outWidth + x
                }
                out[target] = onWhite(pixels[y * width + x])
            }
        }
        return BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_RGB).apply {
            setRGB(0, 0, outWidth, outHeight, out, 0, outWidth)
        }
    }

    private fun onWhite(argb: Int): Int {
        val alpha = argb ushr 24
        fun channel(shift: Int): Int = ((argb shr shift and 0xff) * alpha + 255 * (255 - alpha)) / 255
        return (channel(16) shl 16) or (channel(8) shl 8) or channel(0)
    }

    companion object {
        // Where Debian's tesseract-ocr-eng (and any other tesseract-ocr-* language) installs.
        private const val TESSDATA = "/usr/share/tesseract-ocr/5/tessdata"

        // One worker: recognitions run one at a time, in order.
        private val worker: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "mlkit-text-recognition").apply { isDaemon = true }
        }
    }
}
