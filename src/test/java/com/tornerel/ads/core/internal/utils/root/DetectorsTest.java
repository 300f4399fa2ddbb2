/*
 * Under Robolectric the root check reports the device as rooted, while the hook check on the test
 * application finds no hook.
 */
package com.tornerel.ads.core.internal.utils.root;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetectorsTest {

    @Test
    public void blankMarkerMatchesRobolectricBuildTags() {
        assertTrue(RootDetector.isRooted());
    }

    @Test
    public void blankNamesFindNoHook() {
        assertFalse(HookDetector.isHooked(RuntimeEnvironment.getApplication()));
    }
}
