package com.allenliu.versionchecklib.core;

import androidx.core.content.FileProvider;

/**
 * 向安装程序提供下载好的 apk，authority 为 包名 + ".versionProvider"
 */
public class VersionFileProvider extends FileProvider {
}
