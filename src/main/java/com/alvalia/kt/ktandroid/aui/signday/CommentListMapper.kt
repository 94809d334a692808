/*
 * RxJava map step that pulls the comment list out of an SDResponse envelope.
 */
package com.alvalia.kt.ktandroid.aui.signday

import com.alvalia.kt.ktandroid.model.accompanyread.CommentBean
import com.alvalia.kt.ktandroid.network.SDResponse
import io.reactivex.functions.Function

object CommentListMapper : Function<SDResponse<List<CommentBean>>, List<CommentBean>?> {
    override fun apply(sdResponse: SDResponse<List<CommentBean>>): List<CommentBean>? {
        return extractComments(sdResponse)
    }

    private fun extractComments(sdResponse: SDResponse<List<CommentBean>>): List<CommentBean>? {
        // Yields null when data is missing, without checking any status in the response.
        return sdResponse.data?.information
    }
}
