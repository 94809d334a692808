/*
 * Loads the personal home page data for one owner and parses it into PersonalHomeResult. The two
 * constructor arguments are kept in fields and later written out by addParam. isGetMethod returns
 * false, as it does for the gift bag and music tasks.
 */
package com.alvalia.kt.ktandroid.task.personalhome;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/*
* Description:获取个人中心首页
*/
public class GetPersonalHomeTask extends SDHttpRequest<PersonalHomeResult> {

  /**
   * Sent as the ownerId parameter. It is stored as given, with no check for null or empty.
   */
  private String ownerId;
  private String versionType;

  public GetPersonalHomeTask(@Nullable Context context, @Nullable TaskListener<PersonalHomeResult> listener, Class<PersonalHomeResult> clazz, String ownerId,String versionType) {
    super(context, listener, clazz);
    this.ownerId=ownerId;
    this.versionType=versionType;
  }

  /**
   * Adds ownerId first, then versionType, using the same key names the fields have. Whatever was
   * passed to the constructor goes in unchanged.
   */
  @Override protected void addParam(List<AbNameValuePair> pairs) {
    pairs.add(new AbNameValuePair("ownerId",ownerId));
    pairs.add(new AbNameValuePair("versionType",versionType));
  }

  @Override protected String getPath() {
    return ApiPaths.PERSONAL_HOME;
  }

  @Override
  protected boolean isGetMethod() {
    return false;
  }
}
