package app.sdk.core.util.permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param allGranted  whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * @param permissions   the denied permissions
     * @param doNotAskAgain whether a denied permission can no longer be asked for and must be
     *                      turned on in the settings
     */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
