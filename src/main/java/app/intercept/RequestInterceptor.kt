/*
 * OkHttp interceptor created directly from a Context or through Builder. The builder keeps the
 * context, withFlag returns the same builder without storing its flag, and build wraps the builder
 * in a new interceptor.
 */
package app.intercept

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class RequestInterceptor private constructor(builder: Builder) : Interceptor {


    constructor(context: Context) : this(Builder(context))

    // Passes every request on unchanged.
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }


    class Builder(private val context: Context) {

        fun withFlag(flag: Boolean): Builder {
            return this
        }

        fun build(): RequestInterceptor {
            return RequestInterceptor(this)
        }

    }
}
