// Stand-in for Qt 5's QtActivity (Qt's Android runtime, which loads the game's native code): an
// Activity whose own onKeyDown plays Qt's key handler, which takes every key it gets, and whose
// super_onKeyDown hands a key to Android's handler.
package org.qtproject.qt5.android.bindings;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Has no onCreate, so no native code loads, unlike Qt's QtActivity.
 */
public class QtActivity extends Activity {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public boolean super_onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
