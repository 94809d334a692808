/*
 * Signs outgoing POST requests that carry a form body or an empty body. intercept picks those
 * requests and leaves all others untouched. signParams copies the form fields into a map and adds
 * the current time, and produceSign hashes the map. The request is then rebuilt with a JSON body
 * holding every field plus time and sign.
 */
package com.alvalia.kt.ktandroid.network

import com.google.gson.Gson
import com.alvalia.kt.corelibrary.util.FileNameUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.util.Arrays

class SignIntercept : Interceptor {

    private val TAG = "SignIntercept"
    val gson: Gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val method = request.method()
        val body = request.body()
        // A POST with a null body is not signed: null is not a FormBody, and null == 0L is false.
        if ("POST" == method && (body is FormBody || body?.contentLength() == 0L)) {
            request = signParams(request)
            return chain.proceed(request)
        } else
            return chain.proceed(request)
    }

    // Re-sends the form fields plus "time" and "sign" as a JSON body
    private fun signParams(request: Request): Request {
        var request = request
        val params = HashMap<String, String>()
        if (request.body() is FormBody){
            val body = request.body() as FormBody
            for (i in 0 until body.size()) {
                // If a form repeats a name, only its last value survives in the map.
                params.put(body.name(i),body.value(i))
            }
        }
        val currentTime = System.currentTimeMillis()
        // This overwrites any form field that is itself named time.
        params["time"] = currentTime.toString() + ""
        val sign = produceSign(params)!!
        params["sign"] = sign

        // The new body replaces the form body, so the server receives JSON instead of form
        // encoding.
        val requestBody = RequestBody.create(MediaType.parse("application/json"),gson.toJson(params).toString())
        request = request.newBuilder().post(requestBody).build()
        return request
    }


    // Hash of all values except "sign", ordered by key, followed by the secret
    private fun produceSign(params: Map<String, String>): String? {
        val lstKey = arrayOfNulls<String>(params.size)
        var i = 0
        for (key in params.keys) {
            lstKey[i] = key
            i++
        }
        // Only the values are joined, in key order and with no separators. For example, {a=1,
        // time=5} gives "15" before the suffix.
        Arrays.sort(lstKey)
        val sb = StringBuffer()
        for (key in lstKey) {
            if ("sign" == key) {
                continue
            }
            val value = params[key]
            if (value != null) {
                sb.append(params[key].toString())
            } else {
                sb.append("")
            }
        }
        sb.append("SIGN_SECRET_PLACEHOLDER")
        val text = sb.toString()
        return FileNameUtils.md5(text)
    }

}
