/*
 * Maps each Retrofit call to the observer that removes it on destroy.
 */
package dalbelio

import com.ixvotix.baselib.http.lifecycle.CallLifecycleObserver
import retrofit2.Call

val callObservers: HashMap<Call<*>, CallLifecycleObserver> = HashMap()
