// Stand-in for ML Kit's TranslateRemoteModel (com.google.mlkit.nl.translate): the translation
// model of one language. Models of the same language are equal.
package com.google.mlkit.nl.translate

import com.google.mlkit.common.model.RemoteModel

class TranslateRemoteModel private constructor(val language: String) : RemoteModel() {
    override fun equals(other: Any?): Boolean = other is TranslateRemoteModel && other.language == language

    override fun hashCode(): Int = language.hashCode()

    override fun toString(): String = "TranslateRemoteModel($language)"

    class Builder(private val language: String) {
        fun build(): TranslateRemoteModel = TranslateRemoteModel(language)
    }
}
