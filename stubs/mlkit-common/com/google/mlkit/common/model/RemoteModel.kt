// Stand-in for ML Kit's RemoteModel (com.google.mlkit.common.model), which no registry serves
// here: a model that is downloaded before use. Subclasses say which model they are through
// equals/hashCode.
package com.google.mlkit.common.model

abstract class RemoteModel
