// Stand-in for utilcode's ToastUtils (Maven Central serves only a later utilcode, whose package
// and methods differ): a real short Toast with the running application's context.
package com.blankj.utilcode.utils;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(CharSequence text) {
        Toast.makeText(ActivityThread.currentApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
