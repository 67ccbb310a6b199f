/*
 * Checks that Robolectric runs at SDK 35 and that appcompat's string ids resolve to their entry
 * names and are the same numbers as the app's own R.
 */
package com.elbetia.monitor;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

  @Test
  public void numbersWrittenInTheCodeNameTheirResources() {
    Resources res = RuntimeEnvironment.getApplication().getResources();
    assertEquals(35, android.os.Build.VERSION.SDK_INT);
    assertEquals("abc_capital_off", res.getResourceEntryName(androidx.appcompat.R$string.abc_capital_off));
    // Code that uses either R class therefore reaches the same string.
    assertEquals(R.string.abc_action_mode_done, androidx.appcompat.R$string.abc_action_mode_done);
  }
}
