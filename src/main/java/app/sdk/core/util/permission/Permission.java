package app.sdk.core.util.permission;

import android.Manifest;

/**
 * 权限组: the permission groups the SDK asks for.
 */
public class Permission {

    /**
     * 存储权限
     */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 安装未知应用权限 (a special permission, turned on in the install settings)
     */
    public static final String[] installPermission = {
            Manifest.permission.REQUEST_INSTALL_PACKAGES};
}
