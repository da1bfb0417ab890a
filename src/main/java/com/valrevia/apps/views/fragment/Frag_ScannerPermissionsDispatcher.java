/*
 * Runs Frag_Scanner.startScan behind the camera permission. With the permission already held, it
 * runs at once. Otherwise the fragment requests it under code 1, and the answer, forwarded by the
 * fragment, comes back to onRequestPermissionsResult here.
 */
package com.valrevia.apps.views.fragment;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class Frag_ScannerPermissionsDispatcher {
    private static final String[] PERMISSION_STARTSCAN = new String[] {"android.permission.CAMERA"};

    private static final int REQUEST_STARTSCAN = 1;

    private Frag_ScannerPermissionsDispatcher() {
    }

    static void startScanWithPermissionCheck(Frag_Scanner target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTSCAN)) {
            target.startScan();
        } else {
            target.requestPermissions(PERMISSION_STARTSCAN, REQUEST_STARTSCAN);
        }
    }

    static void onRequestPermissionsResult(Frag_Scanner target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTSCAN:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.startScan();
            } else {
            // After a refusal, no rationale to show means the user chose not to be asked again, so
            // onCameraNeverAskAgain runs; otherwise onCameraDenied runs.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTSCAN)) {
                target.onCameraNeverAskAgain();
            } else {
                target.onCameraDenied();
            }
            }
            break;
            default:
            break;
        }
    }
}
