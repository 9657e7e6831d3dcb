// Stand-in for ML Kit's Text (com.google.mlkit.vision.text): recognised text, as blocks.
package com.google.mlkit.vision.text

/** [text] is the blocks' text, one block a line group, joined by line breaks. */
class Text(val text: String, val textBlocks: List<TextBlock>) {
    class TextBlock(val text: String)
}
