/*
 * Asks the server for the new-user gift bag. The request carries no parameters, and the reply is
 * read as a plain HttpResult with no extra data fields. getPath names the endpoint, and
 * isGetMethod is overridden to return false.
 */
package com.alvalia.kt.ktandroid.task.newusergiftbag;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/*
* Description:领取新人大礼包
*/
public class GetGifrBagTask extends SDHttpRequest<HttpResult> {

  public GetGifrBagTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
    super(context, listener, clazz);
  }

  /**
   * Adds nothing to the list, so this request sends no parameters of its own.
   */
  @Override protected void addParam(List<AbNameValuePair> pairs) {

  }

  @Override protected String getPath() {
    return ApiPaths.NEW_USER_GIFT_BAG;
  }

  @Override protected boolean isGetMethod() {
    return false;
  }
}
