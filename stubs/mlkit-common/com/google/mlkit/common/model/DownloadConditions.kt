// Stand-in for ML Kit's DownloadConditions (com.google.mlkit.common.model). The stand-in has
// nothing to download over any network, so there are no conditions to set.
package com.google.mlkit.common.model

class DownloadConditions private constructor() {
    class Builder {
        fun build(): DownloadConditions = DownloadConditions()
    }
}
