// Stand-in for play-services-tasks' TaskCompletionSource (com.google.android.gms.tasks): the
// producer side of a Task. It may be completed from any thread.
package com.google.android.gms.tasks

class TaskCompletionSource<TResult> {
    val task: Task<TResult> = Task()

    // A task completes once; a second completion is a caller error, as in the real library.
    fun setResult(result: TResult) {
        check(task.trySetResult(result)) { "Task is already complete" }
    }

    fun setException(e: Exception) {
        check(task.trySetException(e)) { "Task is already complete" }
    }
}
