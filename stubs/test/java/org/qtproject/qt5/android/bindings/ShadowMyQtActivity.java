// Stand-in for the game's native (C++) code: a Robolectric shadow of MyQtActivity's five native
// methods that keeps each call in `reports` and prints it.
package org.qtproject.qt5.android.bindings;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MyQtActivity.class)
public class ShadowMyQtActivity extends ShadowActivity {
    public static final List<String> reports = new ArrayList<>();

    /**
     * Every shadowed native call ends here: it is recorded and printed, and nothing else runs.
     */
    static void report(String call) {
        reports.add(call);
        System.out.println("native <- " + call);
    }

    @Implementation
    protected static void setAdRewardedCompleted() { report("setAdRewardedCompleted()"); }

    @Implementation
    protected static void setAdRewardedReceived(String was) { report("setAdRewardedReceived(" + was + ")"); }

    @Implementation
    protected static void setAdInterstitialReceived(String was) { report("setAdInterstitialReceived(" + was + ")"); }

    @Implementation
    protected static void setAdBannerReceived(String was) { report("setAdBannerReceived(" + was + ")"); }

    @Implementation
    protected static void setAdBannerClicked() { report("setAdBannerClicked()"); }
}
